/*
 * Tests the Valence signing interceptor and the OAuth token provider against a school stub that
 * each test starts from a fresh temp copy of the data. signIn follows the token page by hand to
 * get real keys. The tests then move the school's clock forward or swap in a bad key. They count
 * the log lines of the token upgrade endpoint to see how many signed calls were made and answered.
 */
package com.obvelor.mobile.folio.util.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.obvelor.mobile.folio.PortfolioConfig;
import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.auth.AuthInfo;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.repository.OAuthInterceptor;
import com.obvelor.mobile.folio.util.auth.ValenceAuthInterceptor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Valence-signed calls and the OAuth token, against the school stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignedAccessTest {
    /**
     * Each token fetch posts here, so the number of "POST … 200" lines counts the tokens issued.
     */
    private static final String UPGRADE = "/d2l/api/lp/1.5/auth/oauth2upgrade";
    private SchoolServer school;
    private OkHttpClient plain;
    private AccountStore store;

    @Before
    public void startSchool() throws Exception {
        Path data = Files.createTempFile("school", ".json");
        Files.write(data, Files.readAllBytes(Paths.get("stubs/host/school.json")));
        school = SchoolServer.start(data, 0);
        plain = new OkHttpClient.Builder().build();
        // A new AccountStore each test. aFailedTokenFetchIsNotKept relies on it holding no sign-in
        // before signIn() is stored.
        store = new AccountStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopSchool() {
        school.stop();
    }

    /** Signs in through the token page as the login screen does, reading the user id and key off the redirect. */
    private AuthInfo signIn() throws IOException {
        PortfolioConfig config = PortfolioConfig.INSTANCE;
        // Signs the token page URL with the config's app key and secret for this school and names
        // the trusted URL as the place to send the user back.
        String tokenUrl = new SignedAuthUrlBuilder(config.getAppKey(), config.getAppSecret(), school.url())
                .buildTokenUrl(config.getTrustedUrl());
        // Redirects are turned off so the Location header, which carries the keys, can be read
        // instead of followed.
        try (Response redirect = plain.newBuilder().followRedirects(false).build()
                .newCall(new Request.Builder().url(tokenUrl).build()).execute()) {
            HttpUrl back = HttpUrl.get(redirect.header("Location"));
            // Elsewhere in this class the first AuthInfo argument is the key and the second the
            // user id, so x_b is the key and x_a is the user id.
            return new AuthInfo(back.queryParameter("x_b"), back.queryParameter("x_a"), school.address());
        }
    }

    private Response post(OkHttpClient client, String path) throws IOException {
        // Posts an empty body. The caller must close the returned Response.
        return client.newCall(new Request.Builder().url(school.url() + path)
                .post(RequestBody.create(MediaType.parse("text/simple"), "")).build()).execute();
    }

    private int get(OkHttpClient client, String path) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(school.url() + path).build()).execute()) {
            return response.code();
        }
    }

    /**
     * Compares whole log lines, so the method, the path and the status all have to match.
     */
    private int answered(String request) {
        int count = 0;
        for (String line : school.requests()) {
            if (line.equals(request)) count++;
        }
        return count;
    }

    @Test
    public void signsRequestsAndRetriesOnceAfterClockSkew() throws Exception {
        store.setAuthInfo(signIn());
        OkHttpClient signed = plain.newBuilder().addInterceptor(new ValenceAuthInterceptor(store)).build();
        assertEquals(200, post(signed, UPGRADE).code());

        // An hour of clock skew makes the first signed attempt fail with 403. One retry then
        // succeeds. That gives one 403, plus two 200s counting the earlier call.
        school.setClockOffset(3600);
        assertEquals(200, post(signed, UPGRADE).code());
        assertEquals(1, answered("POST " + UPGRADE + " 403"));
        assertEquals(2, answered("POST " + UPGRADE + " 200"));
    }

    @Test
    public void rejectedKeysAbortAndOtherAnswersStayReadable() throws Exception {
        AuthInfo real = signIn();
        OkHttpClient signed = plain.newBuilder().addInterceptor(new ValenceAuthInterceptor(store)).build();

        store.setAuthInfo(new AuthInfo("not-the-key", real.getUserId(), real.getHost()));
        // A rejected key surfaces as an exception thrown from the call, not as a response.
        assertThrows(IllegalStateException.class, () -> post(signed, UPGRADE));

        store.setAuthInfo(real);
        // A 404 on a correctly signed call comes back as an ordinary response whose body can still
        // be read.
        try (Response missing = post(signed, "/d2l/api/lp/1.5/nothing")) {
            assertEquals(404, missing.code());
            assertEquals("Not found", missing.body().string());
        }
    }

    @Test
    public void fetchesCachesSendsAndClearsTheOAuthToken() throws Exception {
        store.setAuthInfo(signIn());
        OkHttpClient api = plain.newBuilder()
                .addInterceptor(new OAuthInterceptor(new OAuthTokenProvider(store, plain))).build();
        assertEquals(200, get(api, "/folio/api"));
        assertEquals(200, get(api, "/folio/api/whoami"));
        // The second request reused the cached token, so only one upgrade was made.
        assertEquals(1, answered("POST " + UPGRADE + " 200"));

        // Two hours on, by the school's clock, the token has run out.
        school.setClockOffset(7200);
        // The expired token's 401 reaches the caller. The next request fetches a new token and
        // succeeds, which makes the second upgrade.
        assertEquals(401, get(api, "/folio/api"));
        assertEquals(200, get(api, "/folio/api"));
        assertEquals(2, answered("POST " + UPGRADE + " 200"));
    }

    @Test
    public void aFailedTokenFetchIsNotKept() throws Exception {
        OAuthTokenProvider tokens = new OAuthTokenProvider(store, plain);
        // With no sign-in stored, the fetch fails. After signIn the same provider succeeds, so the
        // failure was not cached.
        assertThrows(IllegalStateException.class, () -> tokens.getAccessToken().blockingGet());

        store.setAuthInfo(signIn());
        assertNotNull(tokens.getAccessToken().blockingGet().getAccessToken());
    }
}
