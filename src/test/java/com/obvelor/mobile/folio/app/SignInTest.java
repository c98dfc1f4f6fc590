/*
 * Robolectric tests of signing in on the login screen against a SchoolServer that is started once
 * per class from a copy of stubs/host/school.json. A test types the address into
 * SchoolUrlFragment, or scans it through UrlScannerActivity with the HostCamera shadow. It then
 * waits for LoginWebFragment, lets HostWebView load that fragment's WebView, and reads the stored
 * account back through AccountStore. Other cases cover a pause during the address check, a
 * redirect that lacks the key, a stored account that skips sign-in, and an address with no school
 * behind it.
 */
package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.obvelor.mobile.folio.PortfolioConfig;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.auth.AuthInfo;
import com.obvelor.mobile.folio.binding.BaseDialogBinding;
import com.obvelor.mobile.folio.host.HostCamera;
import com.obvelor.mobile.folio.host.HostWebView;
import com.obvelor.mobile.folio.host.PlayServices;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.ui.login.LoginWebFragment;
import com.obvelor.mobile.folio.ui.login.SchoolUrlFragment;
import com.obvelor.mobile.folio.widget.BarCodePreview;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Signing in to a school by its typed or scanned address, against the school stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCamera.class)
public class SignInTest {
    /**
     * One server for every test in the class: it is started in startSchool and stopped in
     * stopSchool.
     */
    private static SchoolServer school;

    /** Started before the app (made anew for each test) builds its HTTP clients, so they trust it. */
    @BeforeClass
    public static void startSchool() throws Exception {
        // The server gets a temporary copy of the JSON; the source path is resolved against the
        // working directory.
        Path data = Files.createTempFile("school", ".json");
        Files.write(data, Files.readAllBytes(Paths.get("stubs/host/school.json")));
        school = SchoolServer.start(data, 0);
    }

    @AfterClass
    public static void stopSchool() {
        school.stop();
    }

    /** Runs the main thread until the condition holds (work on other threads posts back to it). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of a 25 ms sleep plus a looper drain, about 10 s in all. The condition
        // is checked first, so one that already holds returns at once, and a timeout ends in a
        // failed assert rather than a hang.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Fragment shown(LoginActivity login) {
        // The fragment currently in frame_main, or null when none has been added, as in
        // aStoredAccountSkipsSignIn.
        return login.getSupportFragmentManager().findFragmentById(R.id.frame_main);
    }

    /** Types into the school address field; returns the confirm button. */
    private static Button type(LoginActivity login, String address) {
        BaseDialogBinding binding = ((SchoolUrlFragment) shown(login)).getBinding();
        binding.messageInput.setText(address);
        // Draining after setting the text lets the screen update confirmButton's enabled state
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return binding.confirmButton;
    }

    /** The WebView's part (HostWebView): the school's token page redirects and the app takes it. */
    private static void browse(LoginActivity login) throws Exception {
        // Casts the shown fragment, so it fails unless the caller has first waited for
        // LoginWebFragment.
        assertTrue(HostWebView.load(((LoginWebFragment) shown(login)).getBinding().webView));
    }

    /** Signs in on the login screen with the typed address, as the user and the WebView do. */
    static void signIn(LoginActivity login, String address) throws Exception {
        type(login, address).performClick();
        // Order matters: confirm, wait until the address check swaps the entry fragment for the
        // web fragment, and only then load the page.
        idleUntil(() -> shown(login) instanceof LoginWebFragment);
        browse(login);
    }

    static String started(Activity activity) {
        // Removes the intent it reads, so a second call returns the activity started after that
        // one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signsInWithTheTypedAddressAndGoesOnToPersonalCapture() throws Exception {
        PlayServices.install(RuntimeEnvironment.getApplication());
        // Play services and both permissions are set up so the personal-device button leads
        // straight to LoginActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ModeSelectionActivity modes = Robolectric.setupActivity(ModeSelectionActivity.class);
        modes.getBinding().personalDevice.performClick();
        Intent loginIntent = shadowOf(modes).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // "my school" is not accepted as an address, so confirm stays disabled, while the server's
        // address enables it.
        assertFalse(type(login, "my school").isEnabled());
        assertTrue(type(login, school.address()).isEnabled());
        signIn(login, school.address());

        AuthInfo account = new AccountStore(login).getAuthInfo();
        // The user id 170 and the host both come from the redirect the school's token page sends.
        assertEquals("170", account.getUserId());
        assertEquals(school.address(), account.getHost());
        assertEquals(BYODCaptureActivity.class.getName(), started(login));
        // Signing in hands over to BYODCaptureActivity and closes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void scansTheSchoolAddressFromAQrCode() throws Exception {
        HostCamera.install();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((SchoolUrlFragment) shown(login)).getBinding().cancelButton.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();

        UrlScannerActivity scanner = Robolectric.buildActivity(UrlScannerActivity.class, scan.intent).setup().get();
        BarCodePreview preview = scanner.findViewById(R.id.bar_code_preview);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(preview.getSurfaceView()).getFakeSurfaceHolder();
        // The callback list is copied before the loop, and surfaceCreated is called on each
        // callback by hand to start the preview.
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) {
            callback.surfaceCreated(surface);
        }
        // Five frames of a code that is not a school address, 50 ms apart; the scanner must still
        // be open afterwards.
        for (int i = 0; i < 5; i++) {
            HostCamera.showQrCode("Room 12, Ms Frizzle");
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(scanner.isFinishing());
        // The school URL is shown again on every round, so a fresh frame is ready whenever the
        // scanner next reads one.
        idleUntil(() -> {
            HostCamera.showQrCode(school.url());
            return scanner.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Delivers the scanner's result intent to the login screen for the original request, as
        // the system would.
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        idleUntil(() -> shown(login) instanceof LoginWebFragment);
        browse(login);
        assertEquals(school.address(), new AccountStore(login).getAuthInfo().getHost());
    }

    @Test
    public void aCheckCutOffByAPauseRunsAgainAndAnIncompleteRedirectShowsAnError() throws Exception {
        // The controller is kept so the test can pause and resume the activity.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, school.address()).performClick();
        // The pause and resume come right after the click, while the address check is under way;
        // the wait below passes only if the web fragment still appears.
        controller.pause().resume();
        idleUntil(() -> shown(login) instanceof LoginWebFragment);

        WebView web = ((LoginWebFragment) shown(login)).getBinding().webView;
        // A redirect to the trusted URL that carries x_a=170 but no key: the client claims it by
        // returning true, shows the toast and stores no account.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PortfolioConfig.INSTANCE.getTrustedUrl() + "?x_a=170"));
        assertEquals("UserKey not found in redirect URL.", ShadowToast.getTextOfLatestToast());
        assertNull(new AccountStore(login).getAuthInfo());
    }

    @Test
    public void aStoredAccountSkipsSignIn() {
        // Saved before the activity is created, so LoginActivity starts BYODCaptureActivity and
        // finishes without adding any fragment.
        new AccountStore(RuntimeEnvironment.getApplication()).setAuthInfo(new AuthInfo("key", "170", school.address()));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(BYODCaptureActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        assertNull(shown(login));
    }

    @Test
    public void anAddressWithNoSchoolShowsTheFailureViewAndBackReturnsToTheEntry() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The server's address with "/library" appended has no school behind it, so the check
        // fails.
        type(login, school.address() + "/library").performClick();
        View failed = login.findViewById(R.id.frame_validation_failed);
        idleUntil(() -> failed.getVisibility() == View.VISIBLE);
        // The failure view replaces the main frame instead of stacking over it.
        assertEquals(View.GONE, login.findViewById(R.id.frame_main).getVisibility());
        assertNull(new AccountStore(login).getAuthInfo());

        // Back on the failure view hides it and restores the entry fragment rather than finishing
        // the activity.
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, failed.getVisibility());
        assertTrue(shown(login) instanceof SchoolUrlFragment);
        assertFalse(login.isFinishing());
    }
}
