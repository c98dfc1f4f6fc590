package com.obvelor.mobile.folio.auth;

/**
 * Verification state after the validation has failed.
 */
public final class ValidationFailedState extends VerificationState{
    @Override
    public String getStateName() {
        return "ValidationFailedState";
    }
}
