package com.obvelor.mobile.folio.transfer;

import h.a0.d.g_2;

/**
 * Outcome of an upload: Success carries nothing, and Failure keeps the exception that stopped it.
 */
public abstract class UploadResult {

    private UploadResult() {
    }

    public static final class Success extends UploadResult {
        public Success() {
            super((g_2) null);
        }
    }

    public static final class Failure extends UploadResult {
        private final Exception exception;

        public Failure(Exception exception) {
            super((g_2) null);
            this.exception = exception;
        }

        public final Exception getException() {
            return this.exception;
        }
    }

    public UploadResult(g_2 marker) {
        this();
    }
}
