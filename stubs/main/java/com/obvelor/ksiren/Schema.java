// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): what an
// entity must hold: classes, action names, link rels and property names.
package com.obvelor.ksiren;

import java.util.List;

public class Schema {
    private final List<String> classes;
    private final List<String> actions;
    private final List<String> links;
    private final List<String> properties;

    public Schema(List<String> classes, List<String> actions, List<String> links, List<String> properties) {
        this.classes = classes;
        this.actions = actions;
        this.links = links;
        this.properties = properties;
    }

    /** Throws IllegalArgumentException naming the first thing the entity lacks. */
    void check(Entity entity) {
        for (String name : classes) {
            if (!entity.getClasses().contains(name)) throw mismatch("class", name, entity);
        }
        for (String name : actions) {
            if (!entity.getActions().containsKey(name)) throw mismatch("action", name, entity);
        }
        for (String rel : links) {
            boolean found = false;
            for (Link link : entity.getLinks()) found |= link.matches(rel);
            if (!found) throw mismatch("link", rel, entity);
        }
        for (String name : properties) {
            if (!entity.getProperties().containsKey(name)) throw mismatch("property", name, entity);
        }
    }

    private static IllegalArgumentException mismatch(String kind, String name, Entity entity) {
        return new IllegalArgumentException("Entity has no " + kind + " " + name + ": " + entity);
    }
}
