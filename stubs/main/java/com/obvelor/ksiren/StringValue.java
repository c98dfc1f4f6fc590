// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served).
package com.obvelor.ksiren;

public final class StringValue extends Value {
    public StringValue(String value) {
        super(value);
    }

    public String getValue() {
        return (String) json;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
