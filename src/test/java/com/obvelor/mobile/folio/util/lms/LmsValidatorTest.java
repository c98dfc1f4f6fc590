/*
 * Checks LmsValidator's verdict on several addresses against a fresh copy of the school stub data
 * for each test. The copy is a temp file, so a test can rewrite the data the server serves between
 * checks without touching the shared stub file.
 */
package com.obvelor.mobile.folio.util.lms;

import static org.junit.Assert.assertEquals;

import com.obvelor.mobile.folio.auth.UrlValidationResult;
import com.obvelor.mobile.folio.host.SchoolServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LmsValidatorTest {
    private Path data;
    private SchoolServer school;
    private LmsValidator validator;

    @Before
    public void startSchool() throws Exception {
        data = Files.createTempFile("school", ".json");
        Files.write(data, Files.readAllBytes(Paths.get("stubs/host/school.json")));
        school = SchoolServer.start(data, 0);
        validator = new LmsValidator(new OkHttpClient.Builder().build());
    }

    @After
    public void stopSchool() {
        school.stop();
    }

    private UrlValidationResult check(String url) {
        // blockingFirst waits for the first verdict the validator emits.
        return validator.validateLmsAsync(url).blockingFirst();
    }

    @Test
    public void findsTheLearningSiteRoot() {
        assertEquals(UrlValidationResult.LMS_VALID, check(school.url()));
    }

    @Test
    public void namesWhyAnAddressIsNotUsable() throws Exception {
        assertEquals(UrlValidationResult.ERROR_NOT_AN_LMS, check(school.url() + "/library"));
        assertEquals(UrlValidationResult.ERROR_MALFORMED_URL, check("https://my school"));

        String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // Only the apiEnabled flag changes, so the test expects the server to serve the rewritten
        // file on the next check and the verdict to move to unknown app.
        Files.write(data, json.replace("\"apiEnabled\": true", "\"apiEnabled\": false").getBytes(StandardCharsets.UTF_8));
        assertEquals(UrlValidationResult.ERROR_UNKNOWN_APP, check(school.url()));

        // Cut from the original text, so what remains has apiEnabled true again but is no longer
        // valid JSON. The test expects that to be reported as an unknown error.
        Files.write(data, json.substring(0, json.length() / 2).getBytes(StandardCharsets.UTF_8));
        assertEquals(UrlValidationResult.ERROR_UNKNOWN, check(school.url()));
    }
}
