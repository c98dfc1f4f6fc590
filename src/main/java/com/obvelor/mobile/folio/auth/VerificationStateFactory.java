/*
 * Turns a state name back into a new VerificationState, the reverse of getStateName, through one
 * shared instance.
 */
package com.obvelor.mobile.folio.auth;

/**
 * Singleton class to dispatch a VerificationState object dependent upon the name passed in.
 */
public final class VerificationStateFactory {
    public static final VerificationStateFactory instance = new VerificationStateFactory();

    private VerificationStateFactory() {

    }

    /**
     * Compares against each subclass's getStateName text, for example "WebviewLoginState" gives a
     * WebviewLoginState. Any other name, including "UrlEntryState" or an unknown one, gives
     * UrlEntryState. A null name throws NullPointerException.
     */
    public final VerificationState createState(String iden) {
        if (iden.equals("UrlVerificationState")) {
            return new UrlVerificationState();
        } else if (iden.equals("WebviewLoginState")) {
            return new WebviewLoginState();
        } else if (iden.equals("ValidationFailedState")) {
            return new ValidationFailedState();
        } else {
            return new UrlEntryState();
        }
    }

}
