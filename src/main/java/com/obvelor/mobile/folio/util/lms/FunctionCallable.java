package com.obvelor.mobile.folio.util.lms;

import java.util.concurrent.Callable;

/**
 * Adapts a no-argument function to Callable by returning its result from call.
 */
public final class FunctionCallable implements Callable {
    private final h.a0.c.a block;

    public FunctionCallable(h.a0.c.a block) {
        this.block = block;
    }

    @Override
    public final Object call() {
        return this.block.c();
    }
}
