/*
 * Singleton LoadState named Loading; the private constructor keeps INSTANCE unique.
 */
package com.obvelor.mobile.folio.file;

public final class Loading extends LoadState {
    public static final Loading INSTANCE = new Loading();

    private Loading() { }
}
