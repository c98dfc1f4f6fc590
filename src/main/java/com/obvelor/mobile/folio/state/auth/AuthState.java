/*
 * Abstract base of the auth states. Each subtype's constructor passes null as the marker.
 */
package com.obvelor.mobile.folio.state.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AuthState {
    private AuthState() {

    }

    public AuthState(DefaultConstructorMarker marker) {
        this();
    }
}
