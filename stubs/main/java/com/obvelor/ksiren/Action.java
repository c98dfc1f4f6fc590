// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): a Siren
// action. Its fields are read by the project's schema.field.Field parser.
package com.obvelor.ksiren;

import com.obvelor.ksiren.json.ReaderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import schema.field.Field;

public final class Action {
    private final String name;
    private final String href;
    private final String method;
    private final String type;
    private final List<Field> fields = new ArrayList<>();

    @SuppressWarnings("unchecked")
    Action(Map<String, Object> json) {
        this.name = (String) json.get("name");
        this.href = (String) json.get("href");
        if (name == null || href == null) {
            throw new ParseException("A Siren action needs a name and an href: " + json);
        }
        // Siren's defaults: GET, and a form-encoded body for the methods that send one.
        this.method = json.containsKey("method") ? (String) json.get("method") : "GET";
        this.type = json.containsKey("type") ? (String) json.get("type") : "application/x-www-form-urlencoded";
        List<Object> fieldList = (List<Object>) json.get("fields");
        if (fieldList != null) {
            for (Object field : fieldList) {
                fields.add(Field.PARSER.parse(new ReaderFactory().fromString(Value.toJson(field))));
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }

    public String getMethod() {
        return method;
    }

    public String getType() {
        return type;
    }

    public List<Field> getFields() {
        return fields;
    }
}
