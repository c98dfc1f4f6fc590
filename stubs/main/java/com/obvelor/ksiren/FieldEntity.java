// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): a typed view
// of an entity, checked against its schema on construction.
package com.obvelor.ksiren;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class FieldEntity {
    private final Entity fieldData;

    public FieldEntity(Entity entity, Schema schema) {
        schema.check(entity);
        this.fieldData = entity;
    }

    public final Entity getFieldData() {
        return fieldData;
    }

    /** Each sub-entity through the factory; an embedded link is fetched through the client first. */
    public final <T> List<T> fetchEntities(EntityClient client, Function1<? super Entity, ? extends T> factory) {
        List<T> result = new ArrayList<>();
        for (Entity entity : fieldData.getEntities()) {
            if (entity.getHref() != null) {
                entity = Entity.Companion.fromReader(client.openReader(entity.getHref()));
            }
            result.add(factory.invoke(entity));
        }
        return result;
    }
}
