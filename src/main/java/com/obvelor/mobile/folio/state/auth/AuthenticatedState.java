/*
 * An auth state carrying an AuthInfo, checked non-null at construction so getAuthInfo never
 * returns null.
 */
package com.obvelor.mobile.folio.state.auth;

import com.obvelor.mobile.folio.auth.AuthInfo;

import kotlin.jvm.internal.Intrinsics;

public final class AuthenticatedState extends AuthState {
    private final AuthInfo authInfo;
    public AuthenticatedState(AuthInfo authInfo) {
        super(null);
        Intrinsics.checkParameterIsNotNull(authInfo, "authInfo");
        this.authInfo = authInfo;
    }
    public final AuthInfo getAuthInfo() {
        return authInfo;
    }
}
