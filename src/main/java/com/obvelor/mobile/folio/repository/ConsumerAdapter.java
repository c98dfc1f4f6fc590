/*
 * Lets a Kotlin one-argument function be passed where RxJava expects a Function, forwarding each
 * apply to invoke and returning its result unchanged.
 */
package com.obvelor.mobile.folio.repository;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class ConsumerAdapter implements Function {
    private final Function1 function;

    ConsumerAdapter(Function1 function) {
        this.function = function;}

    @Override
    public final Object apply(Object value) {
        return this.function.invoke(value);
    }
}
