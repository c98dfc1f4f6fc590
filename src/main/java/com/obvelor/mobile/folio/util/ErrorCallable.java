/*
 * Returns the same stored throwable on every call, letting Observable.error re-emit an existing
 * error.
 */
package com.obvelor.mobile.folio.util;

import java.util.concurrent.Callable;

final class ErrorCallable<V> implements Callable<Throwable> {
    final Throwable error;

    @Override
    public final Throwable call() {
        return this.error;
    }

    ErrorCallable(Throwable error) {
        this.error = error;
    }
}
