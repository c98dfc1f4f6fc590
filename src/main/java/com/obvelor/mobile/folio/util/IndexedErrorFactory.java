/*
 * Zips an error with its attempt number into a NumberedError. folioRetryWithBackoff passes the
 * shared INSTANCE to zipWith to number each upstream failure.
 */
package com.obvelor.mobile.folio.util;

import io.reactivex.functions.BiFunction;
import kotlin.jvm.internal.Intrinsics;

final class IndexedErrorFactory<T1, T2, R> implements BiFunction<Throwable, Integer, NumberedError> {
    public static final IndexedErrorFactory INSTANCE = new IndexedErrorFactory<>();

    @Override
    public final NumberedError apply(Throwable error, Integer retryNumber) {
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(retryNumber, "retryNumber");
        return new NumberedError(error, retryNumber);
    }
}
