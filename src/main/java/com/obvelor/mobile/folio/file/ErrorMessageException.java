/*
 * Checked exception whose getMessage returns exactly the string given to its constructor.
 */
package com.obvelor.mobile.folio.file;

public final class ErrorMessageException extends Exception {
    public ErrorMessageException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() { return message; }

    private final String message;
}
