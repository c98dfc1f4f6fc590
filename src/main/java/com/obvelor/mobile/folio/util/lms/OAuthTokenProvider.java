package com.obvelor.mobile.folio.util.lms;

import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.auth.AuthInfo;
import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.util.auth.ValenceAuthInterceptor;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import f.c.u;

import h.a0.d.i_2;
import h.a0.d.j_2;
import h.t;

import i.a0;
import i.b0;
import i.c0;
import i.w;
import i.z;

import java.util.concurrent.TimeUnit;

/**
 * Gets an OAuth2 access token by upgrading the stored Valence credentials. One pending fetch is
 * shared until it is cleared or fails.
 */
public final class OAuthTokenProvider implements TokenProvider {
    private u<OAuth2AccessToken> cachedToken;
    private final w httpClient;
    private final d.f.d.f_2 gson = new d.f.d.f_2();
    private final AccountStore valenceAccountStore;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.a0.d.g_2 marker) {
            this();
        }
    }

    public OAuthTokenProvider(AccountStore valenceAccountStore, w basicOkHttpClient) {
        j_2.d(valenceAccountStore, "valenceAccountStore");
        j_2.d(basicOkHttpClient, "basicOkHttpClient");
        this.valenceAccountStore = valenceAccountStore;
        w.b_2 builder = basicOkHttpClient.y();
        // The upgrade request is itself signed by the Valence interceptor. The copied client also
        // gets a 4000 ms timeout setting.
        builder.a(new ValenceAuthInterceptor(valenceAccountStore));
        builder.b(4000L, TimeUnit.MILLISECONDS);
        w client = builder.a();
        j_2.a(client, "basicOkHttpClient.newBui\u2026SECONDS)\n        .build()");
        this.httpClient = client;
    }

    public static final OAuth2AccessToken accessFetchNewAccessToken(OAuthTokenProvider provider) {
        return provider.fetchNewAccessToken();
    }

    @Override
    public u<OAuth2AccessToken> getAccessToken() {
        u<OAuth2AccessToken> token;
        // Reading and creating under one lock keeps two callers from starting separate fetches.
        synchronized (this) {
            token = this.cachedToken;
            if (token == null) {
                token = createTokenSingle();
                j_2.a(token, "createTokenSingle()");
            }
        }
        return token;
    }

    @Override
    public void clearToken() {
        synchronized (this) {
            // After this, the next getAccessToken builds a fresh fetch.
            this.cachedToken = null;
            t unit = t.a;
        }
    }

    private final u<OAuth2AccessToken> createTokenSingle() {
        u token;
        synchronized (this) {
            // Function reference that calls the private fetchNewAccessToken. Its g, h and j
            // overrides only name that method.
            final class FetchNewAccessTokenReference extends i_2 implements h.a0.c.a<OAuth2AccessToken> {
                FetchNewAccessTokenReference(OAuthTokenProvider provider) {
                    super(0, provider);
                }

                @Override
                public final OAuth2AccessToken c() {
                    return OAuthTokenProvider.accessFetchNewAccessToken((OAuthTokenProvider) f);
                }

                @Override
                public final String g() {
                    return "fetchNewAccessToken";
                }

                @Override
                public final h.e0.c_2 h() {
                    return h.a0.d.u.a(OAuthTokenProvider.class);
                }

                @Override
                public final String j() {
                    return "fetchNewAccessToken()Lcom/obvelor/mobile/folio/model/login/OAuth2AccessToken;";
                }
            }
            // Stored in cachedToken below, so later calls reuse this fetch until clearToken runs.
            FetchNewAccessTokenReference fetchNewAccessTokenReference = new FetchNewAccessTokenReference(this);
            // A failed fetch drops the cached single so the next call tries again.
            token = this.cachedToken = u.a(new FunctionCallable(fetchNewAccessTokenReference)).b(f.c.g0.a.b()).a(f.c.g0.a.b()).a(new f.c.b0.e_2<Throwable>() {
                @Override
                public final void a(Throwable e) {
                    OAuthTokenProvider.this.clearToken();
                }
            }).e();
        }
        return token;
    }

    private final OAuth2AccessToken fetchNewAccessToken() {
        try {
            AuthInfo authInfo = this.valenceAccountStore.getAuthInfo();
            // With no stored credentials there is nothing to upgrade. The fetch fails, which also
            // drops the cached single.
            if (authInfo == null) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            w client = this.httpClient;
            z.a requestBuilder = new z.a();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://");
            stringBuilder.append(authInfo.getUserKey());
            stringBuilder.append("/d2l/api/lp/1.5/auth/oauth2upgrade");
            requestBuilder.b(stringBuilder.toString());
            // The upgrade is a POST with an empty text/simple body.
            requestBuilder.a("POST", a0.a(i.u.b("text/simple"), ""));
            b0 response = FirebasePerfOkHttpClient.execute(client.a(requestBuilder.a()));
            j_2.a(response, "okHttpClient\n           \u2026               .execute()");
            d.f.d.f_2 gson = this.gson;
            c0 body = response.a();
            // A missing body passes null to the JSON parser.
            Object parsed = gson.a(body != null ? body.f() : null, OAuth2AccessToken.class);
            j_2.a(parsed, "gson.fromJson<OAuth2Acce\u20262AccessToken::class.java)");
            OAuth2AccessToken oAuth2AccessToken = (OAuth2AccessToken) parsed;
            j_2.a(oAuth2AccessToken, "checkNotNull(valenceAcco\u2026en::class.java)\n        }");
            return oAuth2AccessToken;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
