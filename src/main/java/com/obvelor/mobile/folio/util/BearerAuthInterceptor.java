/*
 * OkHttp interceptor that copies each outgoing request, sets the Authorization header to "Bearer "
 * plus the stored token, adds two fixed flag headers and passes the request on.
 */
package com.obvelor.mobile.folio.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class BearerAuthInterceptor implements Interceptor {
    final String token;

    BearerAuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // header replaces any existing value of that name instead of adding a second one.
        requestBuilder.header("Authorization", "Bearer " + this.token);
        requestBuilder.header("X-QR-Authorization", "true");
        requestBuilder.header("x-folio-is-mobile", "true");
        return chain.proceed(requestBuilder.build());
    }
}
