// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): the Schema
// taken by SchemaEntity.
package com.obvelor.ksiren;

import java.util.List;

public final class EntitySchema extends Schema {
    public EntitySchema(List<String> classes, List<String> actions, List<String> links, List<String> properties) {
        super(classes, actions, links, properties);
    }
}
