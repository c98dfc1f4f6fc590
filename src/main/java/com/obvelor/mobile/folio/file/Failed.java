/*
 * Singleton LoadState for failure; the private constructor keeps INSTANCE unique.
 */
package com.obvelor.mobile.folio.file;

public final class Failed extends LoadState {
    public static final Failed INSTANCE = new Failed();

    private Failed() { }
}
