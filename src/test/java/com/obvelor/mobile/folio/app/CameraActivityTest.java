/*
 * Drives the camera screen under Robolectric, with camera and recorder calls handled by the
 * registered HostCamera and HostRecorder shadows. The static helpers grant permissions, install
 * the cameras, build the activity from its launcher intent, click its buttons and then idle the
 * main looper so posted work runs before anything is checked. resultFile reads what a finished
 * screen handed back. setUp installs one back camera for every test, and the flip test installs
 * again with a front camera. A gallery pick is checked through the activity's ArtifactDao, with a
 * small ContentProvider answering for the picked Uri.
 */
package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.FolioMode;
import com.obvelor.mobile.folio.host.HostCamera;
import com.obvelor.mobile.folio.host.HostRecorder;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.ui.CaptureFragment;
import com.obvelor.mobile.folio.widget.CameraPreview;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Registers HostCamera and HostRecorder as Robolectric shadows for every test in this class, so
 * the activity's camera and recorder calls reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostCamera.class, HostRecorder.class})
public class CameraActivityTest {
    // Set in setUp and shared by the helpers each test calls.
    private Application app;

    /** The host's device (a back camera, id 0) and, when asked, a front one (id 1). */
    static void installCameras(Application app, boolean withFront) {
        // Granted on the shadow application before any activity is built, so both photo and video
        // capture find their permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Background work (the photo write) runs at once; its result still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The back camera is always installed; a second call with withFront true, as the flip test
        // makes after setUp, also adds the front camera.
        HostCamera.install();
        if (withFront) {
            HostCamera.addFront();
        }
    }

    // setup() runs create, start and resume; idling the looper afterwards lets work posted during
    // startup finish before the caller looks at the screen.
    static CameraActivity startCamera(Application app, FolioMode mode) {
        Intent intent = CameraActivity.launcher.createIntent(app, mode, "Ada", true, null);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The cast assumes a CaptureFragment fills R.id.frame_main; any other fragment there makes it
    // throw ClassCastException.
    static Camera camera(CameraActivity activity) {
        return ((CaptureFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_main)).getCamera();
    }

    static void takePhoto(CameraActivity activity) {
        activity.findViewById(R.id.capture_photo_button).performClick();
        // Idling delivers the photo write's result, which the executor override in installCameras
        // leaves queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void recordVideo(CameraActivity activity) {
        activity.findViewById(R.id.start_recording_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A stop within the first second is ignored (wall clock).
        try {
            // 1100 ms clears the one-second window with 100 ms to spare; a shorter sleep would
            // make the second click a stop that is ignored, and no video file would come back.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The same button pressed a second time stops the recording.
        activity.findViewById(R.id.start_recording_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Checks that the screen finished with RESULT_OK before reading the Uri from the
    // CameraActivity.fileUri extra, so a failed capture fails here rather than later on a null
    // path.
    private static Uri resultFile(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("CameraActivity.fileUri");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        installCameras(app, false);
    }

    /** The rows once the DAO's background writes have landed. */
    static List<RoomArtifact> stored(ArtifactDao dao, int count) {
        // getAll() emits the table on each change; the filter skips emissions with fewer than
        // count rows, and the timeout turns a write that never lands into an error after 5 seconds
        // instead of a hang. With count 1, an empty first list is skipped and the first one-row
        // list is returned.
        return dao.getAll().filter(rows -> rows.size() >= count).timeout(5, TimeUnit.SECONDS).blockingFirst();
    }

    /** A file that decodes as a JPEG image. */
    static void assertJpeg(File file) throws IOException {
        // ImageIO picks the reader from the file's bytes, not its name; next() throws
        // NoSuchElementException when no reader recognises them.
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            assertEquals("JPEG", reader.getFormatName().toUpperCase());
            reader.setInput(in);
            // Decoding image 0 to a positive width shows that the whole picture reads, not only
            // its header.
            assertTrue(reader.read(0).getWidth() > 0);
        }
    }

    @Test
    public void photoAndVideoAreReturnedAsFiles() throws IOException {
        CameraActivity photo = startCamera(app, FolioMode.Mode_4Plus);
        takePhoto(photo);
        File photoFile = new File(resultFile(photo).getPath());
        assertJpeg(photoFile);
        // The photo must sit directly in the app's files directory.
        assertEquals(app.getFilesDir().getPath(), photoFile.getParent());

        // A second activity in the same test covers the video path.
        CameraActivity video = startCamera(app, FolioMode.Mode_4Plus);
        recordVideo(video);
        File videoFile = new File(resultFile(video).getPath());
        assertTrue(videoFile.getPath().endsWith(".mp4"));
        assertTrue(videoFile.length() > 0);
    }

    @Test
    public void flipSwitchesCameraAndIsRemembered() {
        // Installs again with a front camera: the back one keeps id 0 and the front one gets id 1.
        installCameras(app, true);
        CameraActivity activity = startCamera(app, FolioMode.Mode_4Plus);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        CameraPreview preview = activity.findViewById(R.id.camera_preview);
        SurfaceHolder surface = preview.getSurfaceView().getHolder();
        // Signals the surface as created by hand, so the preview already holds this holder when
        // the flip happens.
        preview.surfaceCreated(surface);
        activity.findViewById(R.id.flip_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The surface made for the first camera shows the second one's preview.
        assertEquals(surface, shadowOf(HostCamera.lastOpened()).getPreviewDisplay());
        // After flipping to the front camera, the button's description offers the way back.
        assertEquals("Switch to the back camera", activity.findViewById(R.id.flip_camera).getContentDescription().toString());

        // The next camera screen opens the camera chosen last.
        startCamera(app, FolioMode.Mode_4Plus);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void flipStaysHiddenOnOneCameraDevice() {
        // Only setUp's single back camera is installed here.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.launcher.createIntent(app, FolioMode.Mode_4Plus, "Ada", true, null)).setup();
        View flip = controller.get().findViewById(R.id.flip_camera);
        assertEquals(View.GONE, flip.getVisibility());
        // Back from another screen: pause and resume.
        controller.pause().resume();
        assertEquals(View.GONE, flip.getVisibility());
    }

    @Test
    public void pinchZoomsAndTapFocuses() {
        CameraActivity activity = startCamera(app, FolioMode.Mode_4Plus);
        Camera camera = camera(activity);
        Camera.Parameters parameters = camera.getParameters();
        // Zoom is turned on with a maximum of 30 and a start of 0, so any zoom above 0 afterwards
        // can only come from the pinch.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        parameters.set("zoom", "0");
        camera.setParameters(parameters);
        View preview = activity.findViewById(R.id.camera_preview);

        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Two pointers need different ids: the first keeps the default 0 and the second gets 1.
        props[1].id = 1;
        // ACTION_POINTER_DOWN with index 1 shifted into the index bits says the second finger went
        // down; the fingers start 100 px apart.
        preview.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 100));
        // Moving them to 300 px apart is an outward pinch, which should raise the zoom.
        preview.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, props, 300));
        assertTrue(camera.getParameters().getZoom() > 0);

        // A single-finger up at (50, 50) counts as a tap, which should set one focus area and ask
        // for autofocus.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertEquals(1, camera.getParameters().getFocusAreas().size());
    }

    // Puts both fingers at y 100, the first at x 100 and the second spread px to its right, so
    // spread 100 gives x 100 and 200; the trailing arguments are metaState, buttonState, x and y
    // precision 1, deviceId, edgeFlags, source and flags.
    private static MotionEvent twoFingers(long t, int action, MotionEvent.PointerProperties[] props, float spread) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = 100;
        a.y = 100;
        b.x = 100 + spread;
        b.y = 100;
        return MotionEvent.obtain(t, t, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void galleryPickInByodIsStoredWithItsMediaType() {
        CameraActivity activity = startCamera(app, FolioMode.Mode_BYOD);
        activity.findViewById(R.id.load_from_gallery).performClick();
        // The picker asks for any type and then narrows the choice to images and videos through
        // EXTRA_MIME_TYPES.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("*/*", pick.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        Uri picked = Uri.parse("content://gallery.test/media/7");
        // The provider reports video/mp4 for the Uri and the registered stream supplies three
        // bytes as its content; receiveResult then hands the pick back as a gallery would.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        List<RoomArtifact> stored = stored(activity.artifactDao, 1);
        assertEquals(1, stored.size());
        // The stored type comes from the provider, and the file's extension follows that type.
        assertEquals("video/mp4", stored.get(0).getMimeType());
        assertTrue(stored.get(0).getEvidenceFile().getPath().endsWith(".mp4"));
        // Once the pick is stored, the screen moves on to HopperActivity.
        assertEquals(HopperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveTapsOnTheHiddenExitCancel() {
        // K3 plays its prompts through MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.launcher.createIntent(app, FolioMode.Mode_K3, "Ada", true, null)).setup();
        // Back does nothing in K3, also once the screen is rebuilt after a rotation.
        CameraActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        View hiddenExit = activity.findViewById(R.id.view_hidden_exit);
        assertEquals(View.VISIBLE, hiddenExit.getVisibility());
        // Five clicks on the hidden exit end the screen with RESULT_CANCELED, where Back had no
        // effect.
        for (int i = 0; i < 5; i++) {
            hiddenExit.performClick();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** The device's media store: a picked video. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
