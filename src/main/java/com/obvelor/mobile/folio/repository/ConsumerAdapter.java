package com.obvelor.mobile.folio.repository;

import h.a0.c.l;

/**
 * Passes each value to the wrapped function and returns its result.
 */
final class ConsumerAdapter implements f.c.b0.g_2 {
    private final l function;

    ConsumerAdapter(l function) {
        this.function = function;}

    @Override
    public final Object a(Object value) {
        return this.function.b(value);
    }
}
