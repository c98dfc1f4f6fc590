/*
 * Adapts a Kotlin no-argument function to Callable, so that Single.fromCallable can run it; call
 * returns whatever invoke returns and passes its exceptions straight through.
 */
package com.obvelor.mobile.folio.util.lms;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public final class FunctionCallable implements Callable {
    private final Function0 block;

    public FunctionCallable(Function0 block) {
        this.block = block;
    }

    @Override
    public final Object call() {
        return this.block.invoke();
    }
}
