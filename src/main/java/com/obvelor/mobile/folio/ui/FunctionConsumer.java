/*
 * Adapts a Kotlin Function1 to an RxJava Consumer. Each accepted value goes to the callback, and
 * its result is dropped.
 */
package com.obvelor.mobile.folio.ui;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

final class FunctionConsumer implements Consumer {
    private final Function1 callback;

    FunctionConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.callback.invoke(value);
    }
}
