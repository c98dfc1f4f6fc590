/*
 * An auth state that pairs a URL validation result with the URL it belongs to.
 */
package com.obvelor.mobile.folio.state.auth;

import com.obvelor.mobile.folio.auth.UrlValidationResult;

import kotlin.jvm.internal.Intrinsics;

public final class AuthResultState extends AuthState {
    private final UrlValidationResult result;
    private final String url;
    public AuthResultState(UrlValidationResult result, String url) {
        super(null);
        // Both values are required, and a null in either one fails before any field is set.
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.result = result;
        this.url = url;
    }
    public final UrlValidationResult getResult() {
        return result;
    }

    public final String getUrl() {
        return url;
    }
}
