/*
 * Walks the K3 capture screen through its narrated steps: waking the narrator, scanning a
 * passcard, taking or faking a photo, optionally recording a story, and returning home. Timing is
 * driven two ways: idle advances the paused main looper for narrator clips and animations, and
 * Thread.sleep covers waits the screens measure on the wall clock. Results of launched screens
 * come back through deliver, which stops the K3 screen, hands it the result and resumes it.
 * returnResult feeds deliver from a real finished screen, while tests can also pass a result they
 * build themselves. passcard, shown and CLASS are reused by the 4+ capture test.
 */
package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.obvelor.mobile.folio.host.HostCamera;
import com.obvelor.mobile.folio.host.HostRecorder;
import com.obvelor.mobile.folio.ui.capture.DetailView;
import com.obvelor.mobile.folio.ui.capture.HomeScreen;
import com.obvelor.mobile.folio.ui.capture.K3CaptureFragment;
import com.obvelor.mobile.folio.ui.capture.LoadingScreen;
import com.obvelor.mobile.folio.ui.capture.RecordFragment;
import com.obvelor.mobile.folio.ui.capture.Workflow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostCamera.class, HostRecorder.class})
public class K3CaptureFlowTest {
    // The class handed to the screen in the launch intent; its id "6606" is what queued
    // submissions carry as their org unit name.
    static final OrgUnit CLASS = new OrgUnit("6606", "Ms Frizzle", "Grade 1", "https://folio.test/api");

    private Application app;
    private Sensor gyroscope;

    // Joins three parts with dots: the URL-safe, unpadded base64 of a header that declares no
    // signing algorithm, the same encoding of the claims, and a fixed last part. The claims are
    // used as given, so callers supply the full JSON object.
    public static String passcard(String claims) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HostCamera.install();
        // Every narrator clip and boop plays for 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // A gyroscope is registered so the capture fragment has one to listen to; the first test
        // sends it a reading.
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(gyroscope);
    }

    // Advances the paused main looper's clock by the given time and runs everything due by then,
    // without sleeping.
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Each step of a flow is recognised by the fragment currently in the main frame.
    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_main);
    }

    // Sends a raw down and up at the view's origin, so touch listeners see a tap; performClick
    // would reach only click listeners.
    static void press(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The launched screen finished: its result goes back to the K3 screen, which comes to the front. */
    static void returnResult(ActivityController<K3CaptureActivity> k3, ShadowActivity.IntentForResult request,
                             Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen's own result code and intent are passed on unchanged.
        deliver(k3, request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Wakes the narrator on the home screen; after hello the passcard scanner is asked for. */
    static ShadowActivity.IntentForResult wakeUp(ActivityController<K3CaptureActivity> k3) {
        ((HomeScreen) shown(k3.get())).binding.imageView.performClick();
        // After 200 ms the workflow fragment has replaced home; 1300 ms more lets the hello play
        // before the scan request is made.
        idle(200);
        assertTrue(shown(k3.get()) instanceof Workflow);
        idle(1300);
        ShadowActivity.IntentForResult scan = shadowOf(k3.get()).getNextStartedActivityForResult();
        // Request code 4 is the passcard scan; 5 is the camera.
        assertEquals(4, scan.requestCode);
        return scan;
    }

    static void deliver(ActivityController<K3CaptureActivity> k3, ShadowActivity.IntentForResult request,
                        int resultCode, Intent data) {
        // The K3 screen is stopped first, as when the launched screen covers it, so the result is
        // received before the restart, in the same order as on a device.
        k3.pause().stop();
        shadowOf(k3.get()).receiveResult(request.intent, resultCode, data);
        k3.restart().start().resume();
        // Runs what resuming posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passcardPhotoAndStoryAreQueuedForUpload() throws Exception {
        String card = passcard("{\"tenantId\":\"t-1\",\"id\":\"42\",\"name\":\"Ada\",\"avatar\":\"https://folio.test/a.png\"}");
        // Launched with the class and the flags true and false; the home-device test instead
        // passes no class with false and true.
        ActivityController<K3CaptureActivity> k3 = Robolectric.buildActivity(K3CaptureActivity.class,
                K3CaptureActivity.Companion.createIntent(app, CLASS, true, false)).setup();

        ShadowActivity.IntentForResult scan = wakeUp(k3);
        returnResult(k3, scan, ClassCodeScanTest.scan(scan.intent, card));

        // "Can I see your work?": the camera opens for the student.
        press(((LoadingScreen) shown(k3.get())).bindings.leftButton);
        ShadowActivity.IntentForResult photo = shadowOf(k3.get()).getNextStartedActivityForResult();
        assertEquals(5, photo.requestCode);
        assertEquals("Ada", photo.intent.getStringExtra("CameraActivity.name"));
        // A real camera screen is built so the capture fragment's countdown takes the photo
        // itself.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, photo.intent).setup();
        assertTrue(shown(camera.get()) instanceof K3CaptureFragment);
        // A movement reading restarts the "hold still" countdown, which ends by taking the photo.
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyroscope, new float[]{0.9f, 0f, 0f}).setTimestamp(1L).build());
        // Polls at most 100 times at 50 ms, about 5 s of wall clock, idling the main looper each
        // time, until the camera screen finishes with its photo.
        for (int i = 0; i < 100 && !camera.get().isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Read before delivery, so its file can be compared with the queued upload.
        Intent taken = shadowOf(camera.get()).getResultIntent();
        returnResult(k3, photo, camera.get());

        // Keep the photo, then tell a story: tap to record, tap again when done.
        press(((DetailView) shown(k3.get())).bindings.nextButton);
        // Gives the next fragment 500 ms to replace the detail view.
        idle(500);
        RecordFragment record = (RecordFragment) shown(k3.get());
        // Robolectric's running choreographer ends the story button's 2 s bounce at once, and its end
        // listener starts it again, without end: hold the frames.
        ShadowChoreographer.setPaused(true);
        press(record.binding.leftButton);
        idle(700);
        // The button takes a second tap only 600 ms (wall clock) after the first.
        Thread.sleep(650);
        press(record.binding.leftButton);
        // Lets the second tap's stopping and queuing finish before the queue is read.
        idle(600);

        // The submission joins the card, as token and student name, with the class id, the photo
        // file and the recording as preview.
        FolioSubmission queued = k3.get().artifactUploadQueue.peek();
        assertEquals(1, k3.get().artifactUploadQueue.size());
        assertEquals(card, queued.getToken());
        assertEquals("Ada", queued.getStudentName());
        assertEquals(CLASS.getId(), queued.getOrgUnitName());
        // The upload file is the same file the camera reported back.
        assertEquals(((Uri) taken.getParcelableExtra("CameraActivity.fileUri")).getPath(),
                queued.getUploadFile().getPath());
        CameraActivityTest.assertJpeg(new File(queued.getUploadFile().getPath()));
        assertTrue(queued.getPreviewFile().getPath().endsWith(".m4a"));
        assertTrue(new File(queued.getPreviewFile().getPath()).length() > 0);
        // Goodbye, then back home for the next student.
        assertTrue(shown(k3.get()) instanceof Workflow);
        // 1300 ms for the goodbye before home returns.
        idle(1300);
        assertTrue(shown(k3.get()) instanceof HomeScreen);
    }

    @After
    public void tearDown() {
        // Removes the test clock installed as the computation scheduler by the timeout test, so
        // later tests get real schedulers; the choreographer is unpaused for the same reason after
        // the story test.
        RxJavaPlugins.reset();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void passcardScannerTimesOutToHomeAndFiveTapsLeave() {
        ActivityController<K3CaptureActivity> k3 = Robolectric.buildActivity(K3CaptureActivity.class,
                K3CaptureActivity.Companion.createIntent(app, CLASS, true, false)).setup();
        // The clock is installed after setup, so only schedulers requested from here on, such as
        // the scanner's timeout, run on this virtual clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);

        ShadowActivity.IntentForResult scan = wakeUp(k3);
        Activity scanner = Robolectric.buildActivity(QRCodeActivity.class, scan.intent).setup().get();
        // A child cannot leave the scanner with back; after 45 s without a passcard it closes.
        scanner.onBackPressed();
        assertFalse(scanner.isFinishing());
        // Advancing virtual time by 45 s fires the timeout without waiting.
        clock.advanceTimeBy(45, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(k3, scan, scanner);
        // A timeout sends the flow home and leaves the K3 screen open.
        assertTrue(shown(k3.get()) instanceof HomeScreen);
        assertFalse(k3.get().isFinishing());

        // The teacher's hidden exit: five taps in the scanner close the K3 screen.
        scan = wakeUp(k3);
        QRCodeActivity exit = Robolectric.buildActivity(QRCodeActivity.class, scan.intent).setup().get();
        // Five taps on the scrim make the scanner finish with a result that then finishes the K3
        // screen.
        for (int tap = 0; tap < 5; tap++) {
            exit.binding.scrim.performClick();
        }
        scanner = exit;
        returnResult(k3, scan, scanner);
        assertTrue(k3.get().isFinishing());
    }

    @Test
    public void homeDeviceTakesTheClassFromThePasscardAndARedonePhotoIsQueuedWithoutStory() throws Exception {
        // A home device: no class given, single QR codes, no audio story.
        ActivityController<K3CaptureActivity> k3 = Robolectric.buildActivity(K3CaptureActivity.class,
                K3CaptureActivity.Companion.createIntent(app, null, false, true)).setup();
        // Claims for a student without homeMode, reused in both cards.
        String student = "\"tenantId\":\"t-1\",\"id\":\"42\",\"name\":\"Ada\",\"avatar\":\"a.png\"";
        ShadowActivity.IntentForResult scan = wakeUp(k3);
        // A card without the class cannot make a submission: the scanner opens again.
        deliver(k3, scan, Activity.RESULT_OK, new Intent().putExtra("QRCodeActivity.code", passcard("{" + student + "}")));
        scan = shadowOf(k3.get()).getNextStartedActivityForResult();
        // A second scan request with code 4 shows that the scanner opened again.
        assertEquals(4, scan.requestCode);
        // Every quote in the class code is escaped, so the whole code fits inside the homeMode
        // string value and comes back unchanged when the card's claims are parsed.
        String homeMode = ClassCodeScanTest.CLASS_CODE.replace("\"", "\\\"");
        String card = passcard("{" + student + ",\"homeMode\":\"" + homeMode + "\"}");
        deliver(k3, scan, Activity.RESULT_OK, new Intent().putExtra("QRCodeActivity.code", card));

        press(((LoadingScreen) shown(k3.get())).bindings.leftButton);
        ShadowActivity.IntentForResult photo = shadowOf(k3.get()).getNextStartedActivityForResult();
        // Camera results are faked with file URIs; these files are not created here, because only
        // their paths are compared.
        File first = new File(app.getFilesDir(), "first.jpg");
        deliver(k3, photo, Activity.RESULT_OK, new Intent().putExtra("CameraActivity.fileUri", Uri.fromFile(first)));
        // "No": the camera opens again.
        press(((DetailView) shown(k3.get())).bindings.previousButton);
        photo = shadowOf(k3.get()).getNextStartedActivityForResult();
        // The same photo request code 5 as the first attempt.
        assertEquals(5, photo.requestCode);
        File second = new File(app.getFilesDir(), "second.jpg");
        deliver(k3, photo, Activity.RESULT_OK, new Intent().putExtra("CameraActivity.fileUri", Uri.fromFile(second)));
        // Yes this time: the redone photo is kept, and with no story in this launch it goes
        // straight to the queue.
        press(((DetailView) shown(k3.get())).bindings.nextButton);
        idle(100);

        FolioSubmission queued = k3.get().artifactUploadQueue.peek();
        assertEquals(1, k3.get().artifactUploadQueue.size());
        assertEquals("6606", queued.getOrgUnitName());
        // Only the second photo is queued; the rejected first one is not.
        assertEquals(second.getPath(), queued.getUploadFile().getPath());
        // With no recording, there is no preview file.
        assertEquals(null, queued.getPreviewFile());
        // The goodbye workflow is showing 100 ms after keeping the photo.
        assertTrue(shown(k3.get()) instanceof Workflow);
    }
}
