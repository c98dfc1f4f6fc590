package com.obvelor.mobile.folio.domain;

/**
 * Thrown when the OAuth2 upgrade answers without an access token.
 */
public final class AuthTokenException extends Exception {
    public AuthTokenException(String message) {
        super(message);
    }
}
