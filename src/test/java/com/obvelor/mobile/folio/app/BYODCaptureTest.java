/*
 * Robolectric tests of the personal-device capture flow, with the camera and recorder replaced by
 * the HostCamera and HostRecorder shadows. BYODCaptureActivity starts CameraActivity for a result
 * in BYOD mode, and the tests then drive that camera screen. Captures are checked as stored
 * artifacts, and each camera-screen control is checked by the activity it starts. AsyncTask work
 * runs inline, so it is finished by the time each action returns.
 */
package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.FolioMode;
import com.obvelor.mobile.folio.host.HostCamera;
import com.obvelor.mobile.folio.host.HostRecorder;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.util.FeatureFlagHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostCamera.class, HostRecorder.class})
public class BYODCaptureTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CameraActivityTest.installCameras(app, false);
        // Runs AsyncTask work on the calling thread, so results are in place right after each
        // action.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private CameraActivity openCameraAfterSignIn() {
        // LoginActivity hands over to BYOD capture without a class.
        BYODCaptureActivity capture = Robolectric.buildActivity(BYODCaptureActivity.class,
                BYODCaptureActivity.launcher.createIntent(app, null)).setup().get();
        // The capture screen opens the camera for a result and passes the BYOD mode ordinal as an
        // extra.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(FolioMode.Mode_BYOD.ordinal(), camera.getIntExtra("CameraActivity.captureMode", -1));
        // Built from the same intent, so the camera screen runs in BYOD mode.
        return Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
    }

    private static String next(CameraActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void photosAndVideosBecomeArtifactsInProgress() {
        CameraActivity activity = openCameraAfterSignIn();
        CameraActivityTest.takePhoto(activity);
        CameraActivityTest.recordVideo(activity);

        List<RoomArtifact> stored = CameraActivityTest.stored(activity.artifactDao, 2);
        assertEquals(2, stored.size());
        for (RoomArtifact artifact : stored) {
            assertEquals(RoomArtifactState.IN_PROGRESS, artifact.getState());
        }
        // Compared as sets, so the order of the stored rows does not matter.
        assertEquals(new HashSet<>(Arrays.asList("image/jpeg", "video/mp4")),
                new HashSet<>(Arrays.asList(stored.get(0).getMimeType(), stored.get(1).getMimeType())));
        // The screen stays open for the next capture.
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void thumbnailSettingsAndEvidenceStatusOpenTheirScreens() {
        CameraActivity first = openCameraAfterSignIn();
        // The Remote Config console then turns the evidence status list on: after the app's next
        // fetch the next camera screen shows it.
        System.setProperty("firebase.remoteconfig.console", "evidence_status_list=true");
        // The fetch picks up the flag set through the system property; the property is cleared
        // right after so no later test sees it.
        new FeatureFlagHelper().fetch();
        System.clearProperty("firebase.remoteconfig.console");
        // A new camera screen is built because the flag only affects screens created after the
        // fetch.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, first.getIntent()).setup().get();

        // Each control starts its own screen; next reads the most recently started one.
        activity.findViewById(R.id.picture_view).performClick();
        assertEquals(HopperActivity.class.getName(), next(activity));
        ((ViewGroup) activity.findViewById(R.id.settings_button)).getChildAt(0).performClick();
        assertEquals(BYODSettingsActivity.class.getName(), next(activity));
        // Visible only because the flag was fetched before this screen was built.
        View evidenceStatus = activity.findViewById(R.id.view_evidence_status_button_close_spot);
        assertEquals(View.VISIBLE, evidenceStatus.getVisibility());
        evidenceStatus.performClick();
        assertEquals(EvidenceStatusListActivity.class.getName(), next(activity));
    }
}
