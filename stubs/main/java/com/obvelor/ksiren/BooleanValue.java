// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served).
package com.obvelor.ksiren;

public final class BooleanValue extends Value {
    public BooleanValue(boolean value) {
        super(value);
    }

    public boolean getValue() {
        return (Boolean) json;
    }
}
