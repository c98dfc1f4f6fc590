// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served).
package com.obvelor.ksiren;

import java.util.List;

public final class ArrayValue extends Value {
    private final List<Value> value;

    ArrayValue(List<Value> value, Object json) {
        super(json);
        this.value = value;
    }

    public List<Value> getValue() {
        return value;
    }
}
