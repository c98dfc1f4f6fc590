/*
 * Tests joining a class by scanning its code. ClassScannerActivity starts QRCodeActivity for a
 * result. A class code read from the camera comes back as a JSON string in the QRCodeActivity.code
 * extra. Once the class screen resumes, it shows a ClassConfirmationFragment whose option switches
 * and yes or no buttons decide what starts next. scan drives the scanner with HostCamera frames.
 * returnScan hands a result back in the order Android uses: pause and stop the class screen,
 * deliver the result, then restart, start and resume it. K3 leads to K3CaptureActivity and 4Plus
 * to FourPlusCaptureActivity; No, or Back on the scanner, finishes the class screen.
 */
package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Switch;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.obvelor.mobile.folio.file.ViewMode;
import com.obvelor.mobile.folio.host.HostCamera;
import com.obvelor.mobile.folio.ui.ClassConfirmationFragment;
import com.obvelor.mobile.folio.widget.BarCodePreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * HostCamera serves as the Robolectric camera shadow, so the scanner's preview gets frames from
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCamera.class)
public class ClassCodeScanTest {
    /**
     * A full class code of five fields; the OrgUnit the capture screen receives is checked against
     * four of them, and room is not among those four.
     */
    static final String CLASS_CODE = "{\"orgUnitId\":\"6606\",\"teacherName\":\"Ms Frizzle\","
            + "\"className\":\"Grade 1\",\"serviceUrl\":\"https://folio.test/api\",\"room\":\"12\"}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions and the camera are in place before any scanner activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HostCamera.install();
    }

    /** Starts the scanner the intent asks for, shows it the codes in turn and returns its result. */
    static Activity scan(Intent scannerIntent, String... codes) throws InterruptedException {
        Activity scanner = Robolectric.buildActivity(QRCodeActivity.class, scannerIntent).setup().get();
        SurfaceView surface = ((BarCodePreview) scanner.findViewById(R.id.bar_code_preview)).getSurfaceView();
        // Calls every callback the preview registered on its holder, marking the surface as
        // created so the preview can start on it.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        for (String code : codes) {
            // A camera streams frames; each one is decoded on the detector's own thread.
            for (int frame = 0; frame < 40 && !scanner.isFinishing(); frame++) {
                HostCamera.showQrCode(code);
                // The sleep gives the detector's thread time to decode the frame, and idling then
                // runs whatever it posted to the main thread.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return scanner;
    }

    @Test
    public void classCodeIsScannedConfirmedAndOpensK3CaptureWithTheClass() throws Exception {
        ActivityController<ClassScannerActivity> controller = Robolectric.buildActivity(ClassScannerActivity.class,
                ClassScannerActivity.IntentBuilder.createIntent(app, ViewMode.Mode_K3)).setup();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The class screen asks the scanner for its result under request code 4.
        assertEquals(4, request.requestCode);

        // A code that is no class code is passed over; the class code ends the scan.
        Activity scanner = scan(request.intent, "{\"orgUnitId\":\"6606\"}", CLASS_CODE);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(CLASS_CODE, result.getStringExtra("QRCodeActivity.code"));

        // The result is delivered while the class screen is stopped, then it comes back to the
        // front, matching the order in returnScan.
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        ClassConfirmationFragment confirmation = (ClassConfirmationFragment) controller.get()
                .getSupportFragmentManager().findFragmentById(R.id.frame_main);
        // The message must contain the teacher's name taken from the class code.
        assertTrue(confirmation.viewModel.getConfirmationMessage().contains("Ms Frizzle"));
        assertEquals("Grade 1", confirmation.bindings.courseCodeText.getText().toString());
        // K3 options: alternative photo (off), then require audio (on by default).
        assertEquals(2, confirmation.bindings.switchLayout.getChildCount() - 1);
        // Index 1 is the require-audio switch; it starts checked and the click turns it off.
        Switch requireAudio = (Switch) confirmation.bindings.switchLayout.getChildAt(1);
        assertTrue(requireAudio.isChecked());
        requireAudio.performClick();

        // Yes starts K3 capture with the scanned class as its OrgUnit.
        confirmation.bindings.yesButton.performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(K3CaptureActivity.class.getName(), capture.getComponent().getClassName());
        OrgUnit orgUnit = capture.getParcelableExtra("CaptureActivity.orgUnit");
        assertEquals(new OrgUnit("6606", "Ms Frizzle", "Grade 1", "https://folio.test/api"), orgUnit);
        // The default passed here is true, so the extra has to be present and false for this to
        // pass.
        assertFalse(capture.getBooleanExtra("K3CaptureActivity.audioReflectionEnabled", true));
        // Starting capture also finishes the class screen.
        assertTrue(controller.get().isFinishing());
    }

    /** The class scanner's result reaches the class screen, which comes back to the front. */
    static void returnScan(ActivityController<ClassScannerActivity> controller, Intent request, int resultCode, Intent data) {
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(request, resultCode, data);
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourPlusClassMayAllowTheGalleryAndNoOrBackLeave() {
        ActivityController<ClassScannerActivity> fourPlus = Robolectric.buildActivity(ClassScannerActivity.class,
                ClassScannerActivity.IntentBuilder.createIntent(app, ViewMode.Mode_4Plus)).setup();
        Intent request = shadowOf(fourPlus.get()).getNextStartedActivityForResult().intent;
        // The scanner's result is built by hand; only the class code extra is needed.
        returnScan(fourPlus, request, Activity.RESULT_OK, new Intent().putExtra("QRCodeActivity.code", CLASS_CODE));
        ClassConfirmationFragment confirmation = (ClassConfirmationFragment) fourPlus.get()
                .getSupportFragmentManager().findFragmentById(R.id.frame_main);
        // Resuming again keeps this confirmation: the scan is not handled twice.
        fourPlus.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(confirmation, fourPlus.get().getSupportFragmentManager().findFragmentById(R.id.frame_main));
        // One option, allow gallery, off until switched on.
        assertEquals(1, confirmation.bindings.switchLayout.getChildCount() - 1);
        // For 4Plus, the only option, at index 0, is allow gallery; it starts unchecked and the
        // click turns it on.
        Switch allowGallery = (Switch) confirmation.bindings.switchLayout.getChildAt(0);
        assertFalse(allowGallery.isChecked());
        allowGallery.performClick();
        confirmation.bindings.yesButton.performClick();
        Intent capture = shadowOf(fourPlus.get()).getNextStartedActivity();
        assertEquals(FourPlusCaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("6606", ((OrgUnit) capture.getParcelableExtra("CaptureActivity.orgUnit")).getId());
        // The default here is false, so only an extra that is present and true passes.
        assertTrue(capture.getBooleanExtra("FourPlusCaptureActivity.allowGallery", false));

        ActivityController<ClassScannerActivity> k3 = Robolectric.buildActivity(ClassScannerActivity.class,
                ClassScannerActivity.IntentBuilder.createIntent(app, ViewMode.Mode_K3)).setup();
        request = shadowOf(k3.get()).getNextStartedActivityForResult().intent;
        returnScan(k3, request, Activity.RESULT_OK, new Intent().putExtra("QRCodeActivity.code", CLASS_CODE));
        ((ClassConfirmationFragment) k3.get().getSupportFragmentManager().findFragmentById(R.id.frame_main))
                .bindings.noButton.performClick();
        assertTrue(k3.get().isFinishing());

        // Back on the class scanner leaves the class screen too.
        ActivityController<ClassScannerActivity> back = Robolectric.buildActivity(ClassScannerActivity.class,
                ClassScannerActivity.IntentBuilder.createIntent(app, ViewMode.Mode_K3)).setup();
        request = shadowOf(back.get()).getNextStartedActivityForResult().intent;
        // A scanner closed with Back before any code is read.
        Activity scanner = Robolectric.buildActivity(QRCodeActivity.class, request).setup().get();
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
        // Whatever code and data the scanner set on Back are passed through unchanged, and the
        // class screen must finish on them.
        returnScan(back, request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(back.get().isFinishing());
    }
}
