/*
 * Robolectric tests of the settings screen, sign-out and the about screen, run against a local
 * school server that is started once for the class and serves a JSON file. Before each test the
 * file is reset from stubs/host/school.json, so one test's edits do not reach the next. The
 * server's request log is kept across tests, so token counts are compared against a baseline taken
 * at the start of a test. Sign-in goes through SignInTest. The helpers wait with idleUntil because
 * the account name and sign-out finish some time after the triggering call.
 */
package com.obvelor.mobile.folio.app;

import static com.obvelor.mobile.folio.app.SignInTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.ui.BYODSettingsFragment;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.OffsetDateTime;

/** The personal-device settings (account, sign out) and the about screen, against the school stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * The logged request line for each token upgrade; tokensIssued counts its matches.
     */
    private static final String UPGRADE = "POST /d2l/api/lp/1.5/auth/oauth2upgrade 200";
    /**
     * JSON file the server serves; tests may rewrite it to change what the server returns.
     */
    private static Path data;
    private static SchoolServer school;

    /** Started before the app (made anew for each test) builds its HTTP clients, so they trust it. */
    @BeforeClass
    public static void startSchool() throws Exception {
        data = Files.createTempFile("school", ".json");
        school = SchoolServer.start(data, 0);
    }

    @Before
    public void resetSchool() throws Exception {
        // Overwrites the contents instead of creating a new file, so the running server keeps the
        // same path.
        Files.write(data, Files.readAllBytes(Paths.get("stubs/host/school.json")));
    }

    @AfterClass
    public static void stopSchool() {
        school.stop();
    }

    private void signIn() throws Exception {
        // Uses a fresh login activity each time and enters the server's address as the instance.
        SignInTest.signIn(Robolectric.setupActivity(LoginActivity.class), school.address());
    }

    private static String text(BYODSettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Opens the settings and waits for the account name fetched from the school. */
    private static BYODSettingsActivity openSettings(String accountName) throws Exception {
        BYODSettingsActivity settings = Robolectric.setupActivity(BYODSettingsActivity.class);
        // Polls until the name matches, since the name comes from the server after the screen is
        // set up.
        idleUntil(() -> accountName.equals(text(settings, R.id.account_name)));
        return settings;
    }

    private static void signOut(BYODSettingsActivity settings) throws Exception {
        settings.findViewById(R.id.logout_name_header).performClick();
        idleUntil(settings::isFinishing);
        // The next screen must be mode selection, started as a new task with the back stack
        // cleared.
        Intent modes = shadowOf(settings).getNextStartedActivity();
        assertEquals(ModeSelectionActivity.class.getName(), modes.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, modes.getFlags());
    }

    /**
     * Counts over the whole request log, which includes earlier tests, so callers compare
     * differences.
     */
    private static int tokensIssued() {
        int count = 0;
        for (String line : school.requests()) {
            if (line.equals(UPGRADE)) count++;
        }
        return count;
    }

    @Test
    public void showsTheAccountAndSignsOutAfterAWarningWhenWorkWouldBeLost() throws Exception {
        signIn();
        BYODSettingsActivity settings = openSettings("Valerie Frizzle");
        assertEquals("1.2103.819", text(settings, R.id.app_version_number));
        assertEquals(school.address(), text(settings, R.id.instance_name));

        // Uses the fragment's own DAO, so the test sees the same database that sign-out clears.
        ArtifactDao artifacts = ((BYODSettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getArtifactDao();
        // An in-progress artifact counts as unsent work, which makes sign-out ask before going
        // ahead.
        RoomArtifact photo = new RoomArtifact("photo.jpg", true, RoomArtifactState.IN_PROGRESS, null, null, "Volcano",
                OffsetDateTime.now(), null, "image/jpeg");
        // Inserted off the main thread and awaited, so the row exists before sign-out is tapped.
        Completable.fromAction(() -> artifacts.insertAll(photo)).subscribeOn(Schedulers.io()).blockingAwait();

        settings.findViewById(R.id.logout_name_header).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The warning holds sign-out back until the positive button is pressed.
        assertFalse(settings.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(settings::isFinishing);
        assertEquals(ModeSelectionActivity.class.getName(), SignInTest.started(settings));

        // After confirming, the stored auth info is gone and the artifact rows are deleted.
        assertNull(new AccountStore(settings).getAuthInfo());
        idleUntil(() -> artifacts.getAll().blockingFirst().isEmpty());
    }

    @Test
    public void signingOutDropsTheTokenAndCachedAccountSoTheNextSignInIsFresh() throws Exception {
        // Baseline, since the log also holds earlier tests' requests.
        int tokens = tokensIssued();
        signIn();
        signOut(openSettings("Valerie Frizzle"));
        // One sign-in issued exactly one token.
        assertEquals(tokens + 1, tokensIssued());

        String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // Renames the account in the served data, so a cached account would still show the old
        // name.
        Files.write(data, json.replace("Valerie Frizzle", "Carlos Ramon").getBytes(StandardCharsets.UTF_8));
        signIn();
        openSettings("Carlos Ramon");
        // The second sign-in gets a new token instead of reusing the dropped one.
        assertEquals(tokens + 2, tokensIssued());
    }

    @Test
    public void aboutShowsTheVersionAndTheLegalButtonTheAttributions() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("1.2103.819", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        about.findViewById(R.id.legal_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = about.findViewById(R.id.web_attributions);
        // The legal button loads the bundled attributions page, and that asset exists and is not
        // empty.
        assertEquals("file:///android_asset/attributions.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(about.getAssets().open("attributions.html").read() > 0);
    }
}
