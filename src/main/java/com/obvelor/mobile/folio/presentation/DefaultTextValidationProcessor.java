/*
 * A TextValidationProcessor fixed to URL validation with required set to true; only the message
 * varies.
 */
package com.obvelor.mobile.folio.presentation;

import com.obvelor.mobile.folio.util.WebUrlValidator;

public final class DefaultTextValidationProcessor extends TextValidationProcessor {
    public DefaultTextValidationProcessor(String message) {
        super(new WebUrlValidator(), message, true);
    }
}
