/*
 * Passes only id arrays with at least one element; length 0 XOR true is false, so empty arrays are
 * dropped.
 */
package com.obvelor.mobile.folio.app;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class NonEmptyArrayFilter<T> implements Predicate<long[]> {
    public static final NonEmptyArrayFilter INSTANCE = new NonEmptyArrayFilter<>();

    @Override
    public final boolean test(long[] ids) {
        Intrinsics.checkNotNullParameter(ids, "it");
        return ids.length == 0 ^ true;
    }
}
