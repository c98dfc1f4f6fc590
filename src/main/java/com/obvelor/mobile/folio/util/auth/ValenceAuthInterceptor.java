/*
 * Signs each outgoing OkHttp request with the session held by the account store, and sends it once
 * more with a fresh signature when the session classifies a failed answer that way. intercept asks
 * buildSignedRequest for a signed copy of the request; when there is no session or no signature,
 * the original request goes out unchanged. validateResponse reduces the answer to an int. It gives
 * 1 for a successful code and otherwise the session's classification of the code and body, with 0
 * when there is no session or no classification, and it throws on 2. Any Throwable leaves
 * intercept unchanged through sneakyThrow.
 */
package com.obvelor.mobile.folio.util.auth;

import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.util.lms.RequestSigner;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.URL;

public final class ValenceAuthInterceptor implements Interceptor {
    /**
     * Read on every call, so a session set or cleared later applies from the next request on.
     */
    private final AccountStore accountStore;

    public ValenceAuthInterceptor(AccountStore accountStore) {
        Intrinsics.checkNotNullParameter(accountStore, "valenceAccountStore");
        this.accountStore = accountStore;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        // Checked exceptions such as IOException are rethrown as they are, without intercept
        // declaring them.
        try {
            if (chain != null) {
                Request request = chain.request();
                if (request != null) {
                    // Null means no session or no signature, so nothing has been sent yet and the
                    // plain request is tried instead.
                    Response signedResponse = fetchSignedResponse(request, chain);
                    if (signedResponse == null) {
                        Response response = chain.proceed(request);
                        Intrinsics.checkNotNullExpressionValue(response, "chain.proceed(request)");
                        return response;
                    }
                    String method = request.method();
                    Intrinsics.checkNotNullExpressionValue(method, "request.method()");
                    // A result of 3 means the request is signed and sent once more.
                    if (validateResponse(signedResponse, method) != 3) {
                        return signedResponse;
                    }
                    // There is only one retry. The second answer is still classified, so a 2
                    // throws, but it is never retried. The first answer is closed before it.
                    Request retriedRequest = buildSignedRequest(request);
                    // When re-signing fails, the first failed answer is returned still open, for
                    // the caller to consume.
                    if (retriedRequest == null) {
                        return signedResponse;
                    }
                    signedResponse.close();
                    Response retriedResponse = chain.proceed(retriedRequest);
                    method = request.method();
                    Intrinsics.checkNotNullExpressionValue(method, "request.method()");
                    // Only the throw on 2 matters here; any other result leaves the second answer
                    // to be returned as is.
                    validateResponse(retriedResponse, method);
                    return retriedResponse;
                }
            }
            // Reached only when the chain or its request is null; the catch below rethrows this
            // exception unchanged.
            throw new RuntimeException("Could not fetch request from intercept chain.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The session's signRequest returns a whole URL string, which replaces the URL while
     * newBuilder keeps method, headers and body; a string that is not a valid URL makes new URL
     * throw MalformedURLException.
     */
    private Request buildSignedRequest(Request request) throws IOException {
        RequestSigner session = this.accountStore.getSession();
        String signRequest = session != null ? session.signRequest(request) : null;
        if (signRequest == null) {
            return null;
        }
        Request.Builder builder = request.newBuilder();
        builder.url(new URL(signRequest));
        return builder.build();
    }

    private final Response fetchSignedResponse(Request request, Interceptor.Chain chain) throws IOException {
        Request signedRequest = buildSignedRequest(request);
        return signedRequest != null ? chain.proceed(signedRequest) : null;
    }

    private final int validateResponse(Response response, String method) throws IOException {
        String body;
        // A successful answer skips classification, so its body is never read.
        if (response.isSuccessful()) {
            return 1;
        }
        // The method is compared ignoring case, and a HEAD answer is classified with an empty
        // body.
        if (StringsKt.equals(method, "HEAD", true)) {
            body = "";
        } else {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Read from a copy, so the body stays readable for whoever gets this response.
                body = response.peekBody(Long.MAX_VALUE).string();
            } else {
                // A non-HEAD answer without a body ends in a NullPointerException.
                Intrinsics.throwNpe();
                throw null;
            }
        }
        RequestSigner session = this.accountStore.getSession();
        Integer classifyResponse = session != null ? session.classifyResponse(response.code(), body) : null;
        // The answer is closed before throwing because no caller receives it.
        if (classifyResponse != null && classifyResponse.intValue() == 2) {
            response.close();
            throw new IllegalStateException("Valence tokens were rejected during OAuth2 upgrade.");
        } else if (classifyResponse != null) {
            return classifyResponse.intValue();
        } else {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
