/*
 * Outcome of an upload: Success carries nothing, and Failure carries the exception that stopped
 * it.
 */
package com.obvelor.mobile.folio.transfer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UploadResult {

    private UploadResult() {
    }

    public static final class Success extends UploadResult {
        public Success() {
            super((DefaultConstructorMarker) null);
        }
    }

    public static final class Failure extends UploadResult {
        private final Exception exception;

        public Failure(Exception exception) {
            super((DefaultConstructorMarker) null);
            this.exception = exception;
        }

        public final Exception getException() {
            return this.exception;
        }
    }

    /**
     * Both nested results reach the private constructor through this one, passing a null marker
     * that is never read.
     */
    public UploadResult(DefaultConstructorMarker marker) {
        this();
    }
}
