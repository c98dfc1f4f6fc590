/*
 * Marks every request that passes through it with the header x-folio-is-mobile: true.
 */
package com.obvelor.mobile.folio.di.modules;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class AuthHeaderInterceptor implements Interceptor {

    public static final AuthHeaderInterceptor INSTANCE = new AuthHeaderInterceptor();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // header() replaces any existing value of this name, so the request ends up with exactly
        // one such header.
        requestBuilder.header("x-folio-is-mobile", "true");

        return chain.proceed(requestBuilder.build());
    }
}
