/*
 * Abstract base for the auth flow markers. Each subtype passes a null marker when constructed.
 */
package com.obvelor.mobile.folio.state.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AuthFlowBase {
    private AuthFlowBase() {

    }

    public AuthFlowBase(DefaultConstructorMarker marker) {
        this();
    }
}
