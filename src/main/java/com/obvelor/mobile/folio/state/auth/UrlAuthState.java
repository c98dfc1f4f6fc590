/*
 * An auth state holding a URL string that is rejected when null at construction, so getUrl always
 * returns a value.
 */
package com.obvelor.mobile.folio.state.auth;

import kotlin.jvm.internal.Intrinsics;

public final class UrlAuthState extends AuthState {
    private final String url;
    public UrlAuthState(String url) {
        super(null);
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
