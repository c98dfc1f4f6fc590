package com.obvelor.mobile.folio.state.auth;

/**
 * An AuthFlowBase subtype without data, identified only by its type.
 */
public final class AuthFlowStart extends AuthFlowBase {
    public AuthFlowStart() {
        super(null);
    }

}
