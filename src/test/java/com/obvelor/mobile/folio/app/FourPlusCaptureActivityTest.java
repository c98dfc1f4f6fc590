/*
 * Runs the 4+ capture screen through scanning a student's passcard, taking a photo in the camera
 * screen and entering a reflection, then checks the submission left in its upload queue. The
 * camera screen is built for real, while the scanner result comes from a helper in a sibling test.
 * Each result is handed back by stopping the 4+ screen, delivering the result and resuming it. The
 * shared capture helper asserts the path common to both tests and returns the camera request so
 * each test can check its extras. One test gives the class in the launch intent; the other leaves
 * it out and relies on the passcard's homeMode claim.
 */
package com.obvelor.mobile.folio.app;

import static com.obvelor.mobile.folio.app.K3CaptureFlowTest.passcard;
import static com.obvelor.mobile.folio.app.K3CaptureFlowTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.host.HostCamera;
import com.obvelor.mobile.folio.host.HostRecorder;
import com.obvelor.mobile.folio.ui.reflection.FourPlusCaptureFragment;
import com.obvelor.mobile.folio.ui.reflection.ReflectionFragment;
import com.obvelor.mobile.folio.ui.reflection.ScanReadyFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostCamera.class, HostRecorder.class})
public class FourPlusCaptureActivityTest {
    // Claims without their enclosing braces, so a test can append more fields, such as homeMode,
    // before wrapping them.
    private static final String CARD_CLAIMS = "\"tenantId\":\"t-1\",\"id\":\"42\",\"name\":\"Ada\",\"avatar\":\"https://folio.test/a.png\"";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the camera and recording steps run without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HostCamera.install();
        // AsyncTask work runs inline on the calling thread, so its results exist as soon as the
        // call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The launched screen finished: its result goes back to the 4+ screen, which comes to the front. */
    private static void returnResult(ActivityController<FourPlusCaptureActivity> fourPlus,
                                     ShadowActivity.IntentForResult request, Activity finished) {
        // Only a screen that has called finish has a result to return.
        assertTrue(finished.isFinishing());
        // The 4+ screen is stopped first, as when the launched screen covers it, so the result
        // arrives before it restarts, in the same order as on a device.
        fourPlus.pause().stop();
        shadowOf(fourPlus.get()).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        fourPlus.restart().start().resume();
        // Flushes main-thread work posted while the result was delivered and the screen resumed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scan ready -> passcard -> photo -> reflection (a title, and when told thoughts and a recording) -> the
     * bar's Done; returns the camera request.
     */
    private static ShadowActivity.IntentForResult capture(ActivityController<FourPlusCaptureActivity> fourPlus, String card,
                                                          boolean writeAndRecord) throws Exception {
        FourPlusCaptureActivity activity = fourPlus.get();
        assertTrue(shown(activity) instanceof ScanReadyFragment);
        activity.findViewById(R.id.scan_qr_button).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 4 is the passcard scan; 5 below is the photo.
        assertEquals(4, scan.requestCode);
        // ClassCodeScanTest.scan returns a finished scanner whose result carries the given card.
        returnResult(fourPlus, scan, ClassCodeScanTest.scan(scan.intent, card));

        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, photo.requestCode);
        // The student name from the card's claims is passed on to the camera screen.
        assertEquals("Ada", photo.intent.getStringExtra("CameraActivity.name"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, photo.intent).setup().get();
        assertTrue(shown(camera) instanceof FourPlusCaptureFragment);
        CameraActivityTest.takePhoto(camera);
        returnResult(fourPlus, photo, camera);

        assertTrue(shown(activity) instanceof ReflectionFragment);
        ((EditText) activity.findViewById(R.id.artifact_title)).setText("Volcano");
        if (writeAndRecord) {
            ((EditText) activity.findViewById(R.id.start_writing)).setText("It erupts");
            // Tap to record, tap again (after 600 ms) to stop.
            View record = activity.findViewById(R.id.record_button);
            record.performClick();
            Thread.sleep(700);
            record.performClick();
        }
        // As the bar does: a disabled item does nothing.
        assertTrue(((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(R.id.menu_item_done, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Queued; the next student starts at scan ready again.
        assertTrue(shown(activity) instanceof ScanReadyFragment);
        // Exactly one submission: Done queued once and nothing else was added.
        assertEquals(1, activity.artifactUploadQueue.size());
        FolioSubmission queued = activity.artifactUploadQueue.peek();
        // The upload file is the photo taken in the camera screen, checked to be a JPEG.
        CameraActivityTest.assertJpeg(new File(queued.getUploadFile().getPath()));
        assertEquals("Volcano", queued.getTitle());
        if (writeAndRecord) {
            // With a recording, the preview is a non-empty .m4a file; without one, the preview is
            // not checked.
            assertTrue(queued.getPreviewFile().getPath().endsWith(".m4a"));
            assertTrue(new File(queued.getPreviewFile().getPath()).length() > 0);
        }
        return photo;
    }

    @Test
    public void fromTheClassScannerWithTheClassAndNoGallery() throws Exception {
        // This card carries no class; the class comes from the launch intent instead.
        String card = passcard("{" + CARD_CLAIMS + "}");
        ActivityController<FourPlusCaptureActivity> fourPlus = Robolectric.buildActivity(FourPlusCaptureActivity.class,
                FourPlusCaptureActivity.Companion.newIntent(app, K3CaptureFlowTest.CLASS, false, false)).setup();
        ShadowActivity.IntentForResult photo = capture(fourPlus, card, true);
        // A default of true would make a missing extra fail, so this proves the screen sent false.
        assertEquals(false, photo.intent.getBooleanExtra("CameraActivity.allowGallery", true));
        FolioSubmission queued = fourPlus.get().artifactUploadQueue.peek();
        // The queued token is the whole passcard string, and the org unit is the id of the class
        // from the intent.
        assertEquals(card, queued.getToken());
        assertEquals(K3CaptureFlowTest.CLASS.getId(), queued.getOrgUnitName());
        assertEquals("It erupts", queued.getDescription());
        // The photo is stored under the app's private files directory.
        assertTrue(queued.getUploadFile().getPath().startsWith(app.getFilesDir().getPath()));
    }

    @Test
    public void fromHomeTheClassComesFromThePasscard() throws Exception {
        // The quotes are escaped twice, once for Java and once for JSON, so after the card's
        // claims are parsed, homeMode holds this class as JSON text.
        String homeClass = "{\\\"orgUnitId\\\":\\\"7707\\\",\\\"teacherName\\\":\\\"Mr Ray\\\",\\\"className\\\":\\\"Home\\\",\\\"serviceUrl\\\":\\\"https://folio.test/api\\\"}";
        String card = passcard("{" + CARD_CLAIMS + ",\"homeMode\":\"" + homeClass + "\"}");
        ActivityController<FourPlusCaptureActivity> fourPlus = Robolectric.buildActivity(FourPlusCaptureActivity.class,
                FourPlusCaptureActivity.Companion.newIntent(app, null, true, true)).setup();
        // With this launch the close button is shown.
        assertEquals(View.VISIBLE, fourPlus.get().findViewById(R.id.close_button).getVisibility());
        // Only a title.
        ShadowActivity.IntentForResult photo = capture(fourPlus, card, false);
        // A default of false would make a missing extra fail.
        assertEquals(true, photo.intent.getBooleanExtra("CameraActivity.allowGallery", false));
        // Org unit 7707 can only have come from the passcard's homeMode claim, since the intent
        // gave no class.
        assertEquals("7707", fourPlus.get().artifactUploadQueue.peek().getOrgUnitName());
    }
}
