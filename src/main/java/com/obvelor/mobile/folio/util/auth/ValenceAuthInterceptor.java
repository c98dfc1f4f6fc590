package com.obvelor.mobile.folio.util.auth;

import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.util.lms.RequestSigner;

import h.a0.d.j_2;
import h.g0.e_2;

import i.b0;
import i.c0;
import i.t;
import i.z;

import java.io.IOException;
import java.net.URL;

/**
 * Signs each request with the current session. If the session classifies the answer as 3, the
 * request is signed and sent exactly once more.
 */
public final class ValenceAuthInterceptor implements t {
    private final AccountStore accountStore;

    public ValenceAuthInterceptor(AccountStore accountStore) {
        j_2.d(accountStore, "valenceAccountStore");
        this.accountStore = accountStore;
    }

    @Override
    public b0 a(t.a chain) {
        try {
            if (chain != null) {
                z request = chain.n();
                if (request != null) {
                    b0 signedResponse = fetchSignedResponse(request, chain);
                    // With no session or no signature, the request goes out unsigned.
                    if (signedResponse == null) {
                        b0 response = chain.a(request);
                        j_2.a(response, "chain.proceed(request)");
                        return response;
                    }
                    String method = request.e();
                    j_2.a(method, "request.method()");
                    // A result of 3 means the request is signed and sent once more.
                    if (validateResponse(signedResponse, method) != 3) {
                        return signedResponse;
                    }
                    // There is only one retry. The second answer is still classified, so a 2
                    // throws, but it is never retried.
                    b0 retriedResponse = fetchSignedResponse(request, chain);
                    if (retriedResponse == null) {
                        // If signing fails on the retry, the first response is returned.
                        return signedResponse;
                    }
                    method = request.e();
                    j_2.a(method, "request.method()");
                    validateResponse(retriedResponse, method);
                    return retriedResponse;
                }
            }
            throw new RuntimeException("Could not fetch request from intercept chain.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private final b0 fetchSignedResponse(z request, t.a chain) throws IOException {
        RequestSigner session = this.accountStore.getSession();
        String signRequest = session != null ? session.signRequest(request) : null;
        if (signRequest != null) {
            z.a builder = request.f();
            builder.a(new URL(signRequest));
            return chain.a(builder.a());
        }
        return null;
    }

    private final int validateResponse(b0 response, String method) throws IOException {
        String body;
        // A successful response returns 1 without reading the body or asking the session.
        if (response.j()) {
            return 1;
        }
        // HEAD responses carry no body, so an empty string is classified instead.
        if (e_2.a(method, "HEAD", true)) {
            body = "";
        } else {
            c0 responseBody = response.a();
            if (responseBody != null) {
                body = responseBody.f();
            } else {
                j_2.b();
                throw null;
            }
        }
        RequestSigner session = this.accountStore.getSession();
        Integer classifyResponse = session != null ? session.classifyResponse(response.f(), body) : null;
        // A 2 aborts the call with an exception instead of returning any response.
        if (classifyResponse != null && classifyResponse.intValue() == 2) {
            throw new IllegalStateException("Valence tokens were rejected during OAuth2 upgrade.");
        } else if (classifyResponse != null) {
            return classifyResponse.intValue();
        } else {
            // With no session to classify the response, 0 is returned, which never triggers the
            // retry.
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
