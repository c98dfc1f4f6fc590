/*
 * Result callback for type T that also holds a readable and writable value of type U.
 */
package com.obvelor.mobile.folio.util;

public interface ValueHolder<T, U> extends ResultCallback<T> {
    U getValue();

    void setValue(U value);
}
