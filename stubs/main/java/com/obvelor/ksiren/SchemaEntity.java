// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): FieldEntity
// under the names some callers use.
package com.obvelor.ksiren;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class SchemaEntity extends FieldEntity {
    public SchemaEntity(Entity entity, EntitySchema schema) {
        super(entity, schema);
    }

    public final Entity getBaseEntity() {
        return getFieldData();
    }

    public final <T> List<T> getSubEntities(EntityClient client, Function1<? super Entity, ? extends T> factory) {
        return fetchEntities(client, factory);
    }
}
