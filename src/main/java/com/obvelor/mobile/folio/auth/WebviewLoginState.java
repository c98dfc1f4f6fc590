package com.obvelor.mobile.folio.auth;

/**
 * Verification flow state where the authentication is done via a webview.
 */
public final class WebviewLoginState extends VerificationState {

    @Override
    public String getStateName() {
        return "WebviewLoginState";
    }

}
