package com.obvelor.mobile.folio.repository;

import android.util.Log;

import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

import i.b0;
import i.t;
import i.z;

import java.io.IOException;

/**
 * Adds a bearer token to every request and clears the stored token when the server answers 401 or
 * 403.
 */
public final class OAuthInterceptor implements t {

    static {
        new Companion((h.a0.d.g_2) null);
    }

    private final TokenProvider tokenProvider;

    @Override
    public b0 a(t.a chain) throws IOException {
        z request = chain.n();
        z.a newRequestBuilder = request.f();
        newRequestBuilder.a("Authorization", "Bearer " + ((OAuth2AccessToken)tokenProvider.getAccessToken().d()).getAccessToken());
        b0 response = chain.a(newRequestBuilder.a());
        int statusCode = response.f();
        // The failed response is still returned as-is and this request is not retried. Only later
        // requests fetch a new token.
        if (statusCode == 401 || statusCode == 403) {
            Log.e("OAuthInterceptor", "OAuthInterceptor clearing token on error");
            tokenProvider.clearToken();
        }
        return response;
    }

    public OAuthInterceptor(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.a0.d.g_2 marker) {
            this();
        }
    }
}
