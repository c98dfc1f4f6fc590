/*
 * Robolectric tests of CameraActivity with the CAMERA2_ENABLED feature flag on, using shadows for
 * the legacy camera, the Camera2 camera, session and reader, and the recorder. setUp installs the
 * cameras, turns the flag on by writing FeatureFlags' static map, and routes RxJava's computation
 * scheduler to a TestScheduler so timeouts can be advanced by hand. tearDown undoes both, because
 * the map and the Rx hooks are static and outlive the test. Each test starts the screen, brings up
 * the preview surface with showPreview, and then checks video, still or camera-switching results.
 */
package com.obvelor.mobile.folio.app;

import static com.obvelor.mobile.folio.app.K3CaptureFlowTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import com.obvelor.mobile.folio.FeatureFlag;
import com.obvelor.mobile.folio.FeatureFlags;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.FolioMode;
import com.obvelor.mobile.folio.host.HostCamera;
import com.obvelor.mobile.folio.host.HostCamera2;
import com.obvelor.mobile.folio.host.HostRecorder;
import com.obvelor.mobile.folio.ui.reflection.CaptureFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The Camera2 path, taken when the CAMERA2_ENABLED flag is on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostCamera.class, HostCamera2.class, HostCamera2.Session.class, HostCamera2.Reader.class, HostRecorder.class})
public class Camera2CaptureTest {
    private Application app;
    // The live static map from FeatureFlags, so a put changes the flag for the running app.
    private Map<FeatureFlag, Boolean> flags;
    // Virtual clock for computation-scheduler timers; it moves only when advanced.
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's device: its camera (and 480p profile) seen through Camera2.
        CameraActivityTest.installCameras(app, false);
        HostCamera2.install();
        flags = ReflectionHelpers.getStaticField(FeatureFlags.class, "flags");
        flags.put(FeatureFlag.CAMERA2_ENABLED, true);
        // All computation-scheduler work, including the idle timeout, now runs on the virtual
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    /** The preview's surface comes up and the camera opens into a preview session. */
    private static void showPreview(CameraActivity activity) {
        TextureView preview = activity.findViewById(R.id.camera_preview);
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        // Fires the surface-available callback directly so the camera opens; idling the main
        // looper then runs the opening steps.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        flags.put(FeatureFlag.CAMERA2_ENABLED, false);
        // Removes the scheduler hook so other tests use the normal schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void videoIsRecordedAndReturnedWithoutAnIdleTimeout() throws Exception {
        CameraActivity activity = CameraActivityTest.startCamera(app, FolioMode.Mode_4Plus);
        assertTrue(shown(activity) instanceof CaptureFragment);
        showPreview(activity);

        activity.findViewById(R.id.start_recording_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recording past the 2 minute idle timeout does not end the screen.
        clock.advanceTimeBy(3, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Lets over a second of wall-clock time pass before the stopping tap; the virtual clock
        // does not move wall-clock time.
        Thread.sleep(1100);
        activity.findViewById(R.id.start_recording_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the video's URI under CameraActivity.fileUri; the file must end in
        // .mp4 and hold data.
        Uri video = shadowOf(activity).getResultIntent().getParcelableExtra("CameraActivity.fileUri");
        assertTrue(video.getPath().endsWith(".mp4"));
        assertTrue(new File(video.getPath()).length() > 0);
    }

    @Test
    public void stillIsReturnedAsAJpeg() throws Exception {
        CameraActivity activity = CameraActivityTest.startCamera(app, FolioMode.Mode_4Plus);
        showPreview(activity);
        activity.findViewById(R.id.capture_photo_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri photo = shadowOf(activity).getResultIntent().getParcelableExtra("CameraActivity.fileUri");
        CameraActivityTest.assertJpeg(new File(photo.getPath()));
    }

    @Test
    public void cameraChosenHereIsTheOneTheLegacyScreenOpens() {
        // Adds a front camera with id 1 beside the installed one, so flipping has a target.
        HostCamera2.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        CameraActivity activity = CameraActivityTest.startCamera(app, FolioMode.Mode_4Plus);
        showPreview(activity);
        activity.findViewById(R.id.flip_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the legacy path with the flag off, the legacy screen must open camera 1, the one
        // chosen by flipping.
        flags.put(FeatureFlag.CAMERA2_ENABLED, false);
        CameraActivityTest.installCameras(app, true);
        CameraActivityTest.startCamera(app, FolioMode.Mode_4Plus);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
