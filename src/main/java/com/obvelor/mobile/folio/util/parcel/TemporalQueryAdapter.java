package com.obvelor.mobile.folio.util.parcel;

import h.a0.c.l;

import k.b.a.t.e_2;
import k.b.a.t.k_2;

/**
 * Adapts a one-argument function to k_2 by passing each a call straight to it and returning its
 * result.
 */
public final class TemporalQueryAdapter implements k_2 {
    private final l function;

    public TemporalQueryAdapter(l function) {
        this.function = function;
    }

    @Override
    public final Object a(e_2 temporalAccessor) {
        return this.function.b(temporalAccessor);
    }
}
