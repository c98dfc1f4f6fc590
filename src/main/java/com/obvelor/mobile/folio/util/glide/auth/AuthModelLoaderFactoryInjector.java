/*
 * Sets the token provider field of an AuthModelLoaderFactory, which its build method needs to be
 * non-null.
 */
package com.obvelor.mobile.folio.util.glide.auth;

import com.obvelor.mobile.folio.util.lms.TokenProvider;

public final class AuthModelLoaderFactoryInjector {

    public static void setTokenProvider(AuthModelLoaderFactory target, TokenProvider tokenProvider) {
        target.tokenProvider = tokenProvider;
    }

}
