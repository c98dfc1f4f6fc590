/*
 * IllegalArgumentException that carries an integer code with its message; getMessage returns the
 * stored field, which holds the same string given to the superclass.
 */
package com.obvelor.mobile.folio.util;

public final class CodedArgumentException extends IllegalArgumentException {
    private final int code;
    private final String message;

    public CodedArgumentException(String message, int code) {
        super(message);
        this.message = message;
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
