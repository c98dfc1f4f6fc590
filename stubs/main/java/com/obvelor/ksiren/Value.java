// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): a typed
// property value. toString() is the value as the entity's string map holds it.
package com.obvelor.ksiren;

import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Value {
    private static final Moshi MOSHI = new Moshi.Builder().build();

    final Object json;

    Value(Object json) {
        this.json = json;
    }

    /** Wraps a value of Moshi's JSON tree; null for JSON null. */
    static Value of(Object json) {
        if (json == null) return null;
        if (json instanceof String) return new StringValue((String) json);
        if (json instanceof Boolean) return new BooleanValue((Boolean) json);
        if (json instanceof Number) return new NumberValue((Number) json);
        if (json instanceof List) {
            List<Value> items = new ArrayList<>();
            for (Object item : (List<?>) json) items.add(of(item));
            return new ArrayValue(items, json);
        }
        Map<String, Value> fields = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) json).entrySet()) {
            fields.put((String) entry.getKey(), of(entry.getValue()));
        }
        return new ObjectValue(fields, json);
    }

    static String toJson(Object json) {
        return MOSHI.adapter(Object.class).toJson(json);
    }

    @Override
    public String toString() {
        return toJson(json);
    }
}
