package com.obvelor.mobile.folio.state.auth;

/**
 * An AuthFlowBase subtype with no fields, so its type alone is the signal.
 */
public final class AuthFlowEnd extends AuthFlowBase {
    public AuthFlowEnd() {
        super(null);
    }
}
