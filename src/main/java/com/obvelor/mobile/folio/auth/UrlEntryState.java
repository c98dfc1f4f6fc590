package com.obvelor.mobile.folio.auth;

/**
 * Default state for the verification flow.
 */
public final class UrlEntryState extends VerificationState {

    @Override
    public String getStateName() {
        // This state is also what the factory returns for any unrecognised name.
        return "UrlEntryState";
    }


}
