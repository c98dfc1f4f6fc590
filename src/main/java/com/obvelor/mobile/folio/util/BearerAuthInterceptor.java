package com.obvelor.mobile.folio.util;

import java.io.IOException;

/**
 * Adds the bearer token and two fixed flag headers to every request. A null token gives "Bearer
 * null".
 */
final class BearerAuthInterceptor implements i.t {
    final String token;

    BearerAuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public final i.b0 a(i.t.a chain) throws IOException {
        i.z.a requestBuilder = chain.n().f();
        requestBuilder.a("Authorization", "Bearer " + this.token);
        requestBuilder.a("X-QR-Authorization", "true");
        requestBuilder.a("x-folio-is-mobile", "true");
        return chain.a(requestBuilder.a());
    }
}
