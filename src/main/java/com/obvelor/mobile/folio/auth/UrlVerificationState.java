package com.obvelor.mobile.folio.auth;

/**
 * Verification state where the url is being verified.
 */
public final class UrlVerificationState extends VerificationState {

    @Override
    public String getStateName() {
        // Must match the string VerificationStateFactory compares against.
        return "UrlVerificationState";
    }
}
