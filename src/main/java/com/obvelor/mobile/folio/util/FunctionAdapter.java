package com.obvelor.mobile.folio.util;

// Exposes a Kotlin function as an Rx mapping function.
final class FunctionAdapter implements f.c.b0.g_2 {
    private final h.a0.c.l function;

    FunctionAdapter(h.a0.c.l function) {
        this.function = function;
    }

    @Override
    public final Object a(Object value) {
        // Returns the wrapped function's result without any change.
        return this.function.b(value);
    }
}
