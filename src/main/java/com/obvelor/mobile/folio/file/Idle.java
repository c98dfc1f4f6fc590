/*
 * Singleton LoadState named Idle; the private constructor keeps INSTANCE unique.
 */
package com.obvelor.mobile.folio.file;

public final class Idle extends LoadState {
    public static final Idle INSTANCE = new Idle();

    private Idle() { }
}
