/*
 * Obtains an OAuth2 access token by POSTing to the Valence "oauth2upgrade" endpoint of the stored
 * host, and shares the result as a cached Single. The HTTP client is a copy of the given one with
 * ValenceAuthInterceptor added, so the upgrade request is signed by the Valence session, and with
 * a 4000 ms read timeout. getAccessToken returns the cached Single or creates one; that Single
 * runs fetchNewAccessToken at most once on the io scheduler and replays its token or error to
 * every subscriber. clearToken, or a failed fetch, drops the Single so the next call starts over.
 * cachedToken is read and written only under the instance lock.
 */
package com.obvelor.mobile.folio.util.lms;

import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.auth.AuthInfo;
import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.util.auth.ValenceAuthInterceptor;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;

public final class OAuthTokenProvider implements TokenProvider {
    /**
     * Null until the first getAccessToken call, and again after clearToken or a failed fetch.
     */
    private Single<OAuth2AccessToken> cachedToken;
    private final OkHttpClient httpClient;
    private final Gson gson = new Gson();
    private final AccountStore valenceAccountStore;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public OAuthTokenProvider(AccountStore valenceAccountStore, OkHttpClient basicOkHttpClient) {
        Intrinsics.checkNotNullParameter(valenceAccountStore, "valenceAccountStore");
        Intrinsics.checkNotNullParameter(basicOkHttpClient, "basicOkHttpClient");
        this.valenceAccountStore = valenceAccountStore;
        OkHttpClient.Builder builder = basicOkHttpClient.newBuilder();
        builder.addInterceptor(new ValenceAuthInterceptor(valenceAccountStore));
        builder.readTimeout(4000L, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        Intrinsics.checkNotNullExpressionValue(client, "basicOkHttpClient.newBui\u2026SECONDS)\n        .build()");
        this.httpClient = client;
    }

    /**
     * Static bridge that lets the local function-reference class call the private fetch method.
     */
    public static final OAuth2AccessToken accessFetchNewAccessToken(OAuthTokenProvider provider) {
        return provider.fetchNewAccessToken();
    }

    @Override
    public Single<OAuth2AccessToken> getAccessToken() {
        Single<OAuth2AccessToken> token;
        // The check and the creation happen under one lock, which createTokenSingle takes again
        // (Java locks are reentrant), so concurrent first callers share one Single and one
        // request.
        synchronized (this) {
            token = this.cachedToken;
            if (token == null) {
                token = createTokenSingle();
                Intrinsics.checkNotNullExpressionValue(token, "createTokenSingle()");
            }
        }
        return token;
    }

    @Override
    public void clearToken() {
        // Dropping the reference does not stop a fetch already running, and subscribers holding
        // the old Single still get its result.
        synchronized (this) {
            this.cachedToken = null;
            Unit unit = Unit.INSTANCE;
        }
    }

    private final Single<OAuth2AccessToken> createTokenSingle() {
        Single token;
        synchronized (this) {
            // Function reference that calls the private fetchNewAccessToken. Its getName, getOwner
            // and getSignature overrides only name that method.
            final class FetchNewAccessTokenReference extends FunctionReference implements Function0 {
                FetchNewAccessTokenReference(OAuthTokenProvider provider) {
                    super(0, provider);
                }

                @Override
                public final OAuth2AccessToken invoke() {
                    return OAuthTokenProvider.accessFetchNewAccessToken((OAuthTokenProvider) getBoundReceiver());
                }

                @Override
                public final String getName() {
                    return "fetchNewAccessToken";
                }

                @Override
                public final KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(OAuthTokenProvider.class);
                }

                @Override
                public final String getSignature() {
                    return "fetchNewAccessToken()Lcom/obvelor/mobile/folio/model/login/OAuth2AccessToken;";
                }
            }
            FetchNewAccessTokenReference fetchNewAccessTokenReference = new FetchNewAccessTokenReference(this);
            // A failed fetch drops the cached single so the next call tries again.
            token = this.cachedToken = Single.fromCallable(new FunctionCallable(fetchNewAccessTokenReference)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnError(new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable e) {
                    OAuthTokenProvider.this.clearToken();
                }
            }).cache();
        }
        return token;
    }

    private final OAuth2AccessToken fetchNewAccessToken() {
        try {
            // With no auth info, for example after AccountCacheCleaner.clearAll, this
            // IllegalStateException becomes the Single's error.
            AuthInfo authInfo = this.valenceAccountStore.getAuthInfo();
            if (authInfo == null) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            OkHttpClient client = this.httpClient;
            Request.Builder requestBuilder = new Request.Builder();
            StringBuilder stringBuilder = new StringBuilder();
            // The URL is the https scheme, the stored host and a fixed API path.
            stringBuilder.append("https://");
            stringBuilder.append(authInfo.getHost());
            stringBuilder.append("/d2l/api/lp/1.5/auth/oauth2upgrade");
            requestBuilder.url(stringBuilder.toString());
            // OkHttp refuses POST without a body, so an empty one is sent.
            requestBuilder.method("POST", RequestBody.create(MediaType.parse("text/simple"), ""));
            // The interceptor signs this request and may send it once more; an answer classified
            // as 2 makes it throw IllegalStateException instead.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()));
            Intrinsics.checkNotNullExpressionValue(response, "okHttpClient\n           \u2026               .execute()");
            if (!response.isSuccessful()) {
                response.close();
                // The status code comes from the status line, so it can still be read after close.
                throw new IllegalStateException("Token upgrade returned HTTP " + response.code());
            }
            Gson gson = this.gson;
            ResponseBody body = response.body();
            // string() reads the body and closes it; if there is no body, Gson gets null and
            // returns null, which the check below turns into an exception.
            Object parsed = gson.fromJson(body != null ? body.string() : null, OAuth2AccessToken.class);
            Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson<OAuth2Acce\u20262AccessToken::class.java)");
            OAuth2AccessToken oAuth2AccessToken = (OAuth2AccessToken) parsed;
            Intrinsics.checkNotNullExpressionValue(oAuth2AccessToken, "checkNotNull(valenceAcco\u2026en::class.java)\n        }");
            return oAuth2AccessToken;
        } catch (Throwable thrown) {
            // Every failure is rethrown unchanged, so fromCallable delivers it as the Single's
            // error and doOnError clears the cache.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
