// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served).
package com.obvelor.ksiren;

import java.util.Map;

public final class ObjectValue extends Value {
    private final Map<String, Value> value;

    ObjectValue(Map<String, Value> value, Object json) {
        super(json);
        this.value = value;
    }

    public Map<String, Value> getValue() {
        return value;
    }
}
