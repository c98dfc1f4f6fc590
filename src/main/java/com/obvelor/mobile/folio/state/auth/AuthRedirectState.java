/*
 * An AuthState subtype with no data. Unlike UrlAuthState, it holds no URL.
 */
package com.obvelor.mobile.folio.state.auth;

public final class AuthRedirectState extends AuthState {
    public AuthRedirectState() {
        super(null);
    }
}
