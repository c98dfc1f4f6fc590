package com.obvelor.mobile.folio.state.auth;

/**
 * An AuthState subtype without fields, unlike AuthenticatedState, which carries an AuthInfo.
 */
public final class UnauthenticatedState extends AuthState {
    public UnauthenticatedState() {
        super(null);
    }

}
