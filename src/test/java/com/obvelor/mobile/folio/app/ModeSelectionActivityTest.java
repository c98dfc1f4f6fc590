/*
 * Robolectric tests that drive the launcher's mode screen by clicking its buttons, then check
 * which activity each path starts, the extras it carries, how a remembered choice returns on the
 * next launch, and that a click logs an analytics event. setUp installs PlayServices into each
 * test's application before anything launches. launch starts the screen from the package's
 * launcher intent and drains the main looper. click presses views in order and drains after each.
 * choose clears the screen's saved preferences and the queue of started activities before
 * launching and clicking, so each path starts from scratch.
 */
package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.ViewMode;
import com.obvelor.mobile.folio.host.PlayServices;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectionActivityTest {
    /**
     * The application Robolectric creates for each test, cast to FolioApp so a test can read its
     * uploadService field.
     */
    private FolioApp app;

    @Before
    public void setUp() throws Exception {
        app = (FolioApp) RuntimeEnvironment.getApplication();
        // Runs before every launch; appStartsAndLauncherShowsItsChoices expects no Play services
        // error dialog afterwards.
        PlayServices.install(app);
    }

    private ModeSelectionActivity launch() {
        // The intent the package manager reports for launching the app, so the screen starts with
        // the same action and categories as from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // whatever it posted to the main looper while starting.
        ModeSelectionActivity activity = Robolectric.buildActivity(ModeSelectionActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Draining after each click lets posted work, such as a visibility change, finish before the
     * next id is looked up. For example, button_4plus is invisible at launch, so it is clicked
     * only after shared_device's click has been processed.
     */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent choose(int... ids) {
        // Mode 0 is the private mode; commit() writes synchronously, so the launch below cannot
        // see a choice remembered by an earlier call. stickyChoiceIsRestoredOnce shows that a
        // saved choice makes a launch start a screen by itself.
        app.getSharedPreferences("ModeSelectionActivity", 0).edit().clear().commit();
        // getNextStartedActivity removes and returns the oldest queued intent, so looping until it
        // returns null empties the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Started activities are queued app-wide: drop the earlier choices' ones.
        }
        ModeSelectionActivity activity = launch();
        click(activity, ids);
        // The first intent started after the clicks, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appStartsAndLauncherShowsItsChoices() {
        assertNotNull(app.uploadService.uploadCompletionManager);
        ModeSelectionActivity activity = launch();
        assertTrue(activity.findViewById(R.id.shared_device).isShown());
        assertTrue(activity.findViewById(R.id.personal_device).isShown());
        assertTrue(activity.findViewById(R.id.personal_device_home).isShown());
        assertTrue(activity.findViewById(R.id.button_about).isShown());
        // INVISIBLE rather than GONE, so the hidden button still takes its space in the layout
        // before a mode is picked.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_4plus).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog"));
    }

    @Test
    public void eachChoiceReachesItsScreen() {
        ModeSelectionActivity asking = launch();
        click(asking, R.id.shared_device, R.id.button_4plus);
        // Without camera permission, the shared 4plus path first opens the system permission
        // request, with CAMERA as the first permission asked for.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(asking).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // Granted in the shadow before the callback, so any permission check made inside the
        // callback also sees both permissions as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        asking.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent fourPlus = shadowOf(asking).getNextStartedActivity();
        assertEquals(ClassScannerActivity.class.getName(), fourPlus.getComponent().getClassName());
        // The default of -1 is not a valid ordinal, so a missing extra fails the check instead of
        // passing by chance.
        assertEquals(ViewMode.Mode_4Plus.ordinal(), fourPlus.getIntExtra("ClassScannerActivity.captureMode", -1));

        // The grants above stay in force for the rest of this test, so the shared K3 path goes
        // straight to ClassScannerActivity.
        Intent k3 = choose(R.id.shared_device, R.id.button_k3);
        assertEquals(ClassScannerActivity.class.getName(), k3.getComponent().getClassName());
        assertEquals(ViewMode.Mode_K3.ordinal(), k3.getIntExtra("ClassScannerActivity.captureMode", -1));
        assertEquals(LoginActivity.class.getName(), choose(R.id.personal_device).getComponent().getClassName());
        assertEquals(FourPlusCaptureActivity.class.getName(),
                choose(R.id.personal_device_home, R.id.button_4plus).getComponent().getClassName());
        assertEquals(K3CaptureActivity.class.getName(),
                choose(R.id.personal_device_home, R.id.button_k3).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), choose(R.id.button_about).getComponent().getClassName());

        Intent help = choose(R.id.button_help);
        // The help intent is started as a real HelpActivity to check which text that screen shows.
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals(app.getString(R.string.help_selection), ((TextView) helpScreen.findViewById(R.id.help_text)).getText().toString());
    }

    @Test
    public void stickyChoiceIsRestoredOnce() {
        // Granted up front so that picking a mode does not stop at the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Picking the home mode on one launch is remembered: the next launch opens straight into
        // it, with shared_device GONE and button_4plus showing the home text.
        click(launch(), R.id.personal_device_home);
        ModeSelectionActivity home = launch();
        assertTrue(home.findViewById(R.id.button_4plus).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.shared_device).getVisibility());
        assertEquals(app.getString(R.string.mode_selection_4plus_home), ((TextView) home.findViewById(R.id.button_4plus)).getText().toString());

        // close_button leaves the restored mode; personal_device then starts LoginActivity and is
        // remembered in turn.
        click(home, R.id.close_button, R.id.personal_device);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ModeSelectionActivity personal = launch();
        assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        // The reopened screen starts LoginActivity exactly once; a second read of the queue finds
        // nothing.
        assertNull(shadowOf(personal).getNextStartedActivity());
    }

    @Test
    @Config(shadows = RecordedAnalytics.class)
    public void trackedEventReachesTheAnalyticsTracker() {
        // events is static and outlives each test, so it is emptied first.
        RecordedAnalytics.events.clear();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(launch(), R.id.shared_device, R.id.button_4plus);
        // The recorded names are the failure message, so a miss shows what was logged instead.
        assertTrue(RecordedAnalytics.events.toString(), RecordedAnalytics.events.contains("normalInClassModeClicked"));
    }

    /** Keeps the names of the events the app hands to Firebase Analytics. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordedAnalytics {
        /**
         * Static because Robolectric creates the shadow instances itself; the test reads the names
         * through the class.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Keeps only the event name; the params bundle is ignored.
            events.add(name);
        }
    }
}
