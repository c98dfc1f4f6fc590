// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served).
package com.obvelor.ksiren;

public final class NumberValue extends Value {
    public NumberValue(Number value) {
        super(value);
    }

    public Number getValue() {
        return (Number) json;
    }

    /** Whole numbers read without a fraction: 6606, not 6606.0. */
    @Override
    public String toString() {
        double number = getValue().doubleValue();
        return number == Math.rint(number) && Math.abs(number) < 1e15
                ? String.valueOf((long) number) : String.valueOf(number);
    }
}
