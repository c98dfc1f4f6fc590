package com.obvelor.mobile.folio.auth;

/**
 * An abstract class implemented by the different sub-classes of VerificationState based on the stage
 * in the verification flow.
 */
public abstract class VerificationState {

    /**
     * The returned names are the keys VerificationStateFactory.createState matches, so keep the
     * two in step.
     */
    public abstract String getStateName();

}
