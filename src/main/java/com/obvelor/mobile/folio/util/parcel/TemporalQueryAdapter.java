package com.obvelor.mobile.folio.util.parcel;

import kotlin.jvm.functions.Function1;

import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;

/**
 * Adapts a one-argument function to TemporalQuery by passing each queryFrom call straight to it and returning its
 * result.
 */
public final class TemporalQueryAdapter implements TemporalQuery {
    private final Function1 function;

    public TemporalQueryAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object queryFrom(TemporalAccessor temporalAccessor) {
        return this.function.invoke(temporalAccessor);
    }
}
