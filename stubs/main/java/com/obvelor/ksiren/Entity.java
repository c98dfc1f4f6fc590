// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): a Siren
// entity read from JSON. A sub-entity is either embedded whole or an embedded link (rel and href).
package com.obvelor.ksiren;

import com.obvelor.ksiren.json.TokenReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Entity {
    public static final Companion Companion = new Companion();

    private final Map<String, Object> json;
    private final List<String> classes;
    private final List<String> rels;
    private final String href;
    private final Map<String, Value> typedProperties = new LinkedHashMap<>();
    private final Map<String, String> properties = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Action> actions = new LinkedHashMap<>();
    private final List<Link> links = new ArrayList<>();

    @SuppressWarnings("unchecked")
    Entity(Map<String, Object> json) {
        this.json = json;
        this.classes = strings(json.get("class"));
        this.rels = strings(json.get("rel"));
        this.href = (String) json.get("href");
        Map<String, Object> props = (Map<String, Object>) json.get("properties");
        if (props != null) {
            for (Map.Entry<String, Object> property : props.entrySet()) {
                Value value = Value.of(property.getValue());
                if (value != null) {
                    typedProperties.put(property.getKey(), value);
                    properties.put(property.getKey(), value.toString());
                }
            }
        }
        for (Map<String, Object> entity : objects(json.get("entities"))) entities.add(new Entity(entity));
        for (Map<String, Object> action : objects(json.get("actions"))) {
            Action parsed = new Action(action);
            actions.put(parsed.getName(), parsed);
        }
        for (Map<String, Object> link : objects(json.get("links"))) links.add(new Link(link));
    }

    @SuppressWarnings("unchecked")
    static List<String> strings(Object list) {
        return list == null ? Collections.emptyList() : (List<String>) list;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> objects(Object list) {
        return list == null ? Collections.emptyList() : (List<Map<String, Object>>) list;
    }

    public List<String> getClasses() {
        return classes;
    }

    /** The rels this entity has as a sub-entity of another. */
    public List<String> getRels() {
        return rels;
    }

    /** Set only on an embedded link: the entity itself is fetched from here. */
    public String getHref() {
        return href;
    }

    public Map<String, Value> getTypedProperties() {
        return typedProperties;
    }

    /** Properties as text: booleans read "true"/"false", objects and arrays as JSON. */
    public Map<String, String> getProperties() {
        return properties;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Map<String, Action> getActions() {
        return actions;
    }

    public List<Link> getLinks() {
        return links;
    }

    /** The entity as JSON that reads back to the same entity. */
    public String toJson() {
        return Value.toJson(json);
    }

    @Override
    public String toString() {
        return toJson();
    }

    public static final class Companion {
        private Companion() {
        }

        @SuppressWarnings("unchecked")
        public Entity fromReader(TokenReader reader) {
            Object json = reader.readJsonValue();
            if (!(json instanceof Map)) {
                throw new ParseException("A Siren entity is a JSON object, not " + json);
            }
            return new Entity((Map<String, Object>) json);
        }
    }
}
