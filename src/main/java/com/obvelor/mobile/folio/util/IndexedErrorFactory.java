package com.obvelor.mobile.folio.util;

import f.c.b0.b_2;
import h.a0.d.j_2;

/**
 * Combines a failure and its attempt number into a NumberedError for the retry logic.
 */
final class IndexedErrorFactory<T1, T2, R> implements b_2<Throwable, Integer, NumberedError> {
    public static final IndexedErrorFactory INSTANCE = new IndexedErrorFactory<>();

    @Override
    public final NumberedError a(Throwable error, Integer retryNumber) {
        j_2.d(error, "error");
        j_2.d(retryNumber, "retryNumber");
        return new NumberedError(error, retryNumber);
    }
}
