package com.obvelor.mobile.folio.util;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

// Exposes a Kotlin function as an Rx mapping function.
final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        // Returns the wrapped function's result without any change.
        return this.function.invoke(value);
    }
}
