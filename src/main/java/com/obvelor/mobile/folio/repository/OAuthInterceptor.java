/*
 * Adds a bearer token to each outgoing OkHttp request and, when the server answers 401
 * Unauthorized or 403 Forbidden, asks the token provider to clear its token. The response is
 * passed back unchanged either way, and the request is not retried here.
 */
package com.obvelor.mobile.folio.repository;

import android.util.Log;

import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class OAuthInterceptor implements Interceptor {

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    private final TokenProvider tokenProvider;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newRequestBuilder = request.newBuilder();
        // blockingGet holds the calling OkHttp thread until the provider yields a token, and an
        // error from it is thrown out of intercept.
        newRequestBuilder.header("Authorization", "Bearer " + ((OAuth2AccessToken)tokenProvider.getAccessToken().blockingGet()).getAccessToken());
        Response response = chain.proceed(newRequestBuilder.build());
        int statusCode = response.code();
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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
