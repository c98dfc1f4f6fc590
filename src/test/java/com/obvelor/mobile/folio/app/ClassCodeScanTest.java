package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCamera.class)
public class ClassCodeScanTest {
    static final String CLASS_CODE = "{\"orgUnitId\":\"6606\",\"teacherName\":\"Ms Frizzle\","
            + "\"className\":\"Grade 1\",\"serviceUrl\":\"https://folio.test/api\",\"room\":\"12\"}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HostCamera.install();
    }

    /** Starts the scanner the intent asks for, shows it the codes in turn and returns its result. */
    static ShadowActivity scan(Intent scannerIntent, String... codes) throws InterruptedException {
        Activity scanner = Robolectric.buildActivity(QRCodeActivity.class, scannerIntent).setup().get();
        BarCodePreview preview = scanner.findViewById(R.id.bar_code_preview);
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        for (String code : codes) {
            // A camera streams frames; each one is decoded on the detector's own thread.
            for (int frame = 0; frame < 40 && !scanner.isFinishing(); frame++) {
                HostCamera.showQrCode(code);
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return shadowOf(scanner);
    }

    @Test
    public void classCodeIsScannedConfirmedAndOpensK3CaptureWithTheClass() throws Exception {
        ActivityController<ClassScannerActivity> controller = Robolectric.buildActivity(ClassScannerActivity.class,
                ClassScannerActivity.IntentBuilder.createIntent(app, ViewMode.Mode_K3)).setup();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(4, request.requestCode);

        // A code that is no class code is passed over; the class code ends the scan.
        ShadowActivity scanner = scan(request.intent, "{\"orgUnitId\":\"6606\"}", CLASS_CODE);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, scanner.getResultCode());
        assertEquals(CLASS_CODE, scanner.getResultIntent().getStringExtra("QRCodeActivity.code"));

        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(request.intent, scanner.getResultCode(), scanner.getResultIntent());
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        ClassConfirmationFragment confirmation = (ClassConfirmationFragment) controller.get()
                .getSupportFragmentManager().findFragmentById(R.id.frame_main);
        assertTrue(confirmation.bindings.titleText.getRootView().toString() != null);
        assertTrue(confirmation.viewModel.getConfirmationMessage().contains("Ms Frizzle"));
        assertEquals("Grade 1", confirmation.bindings.courseCodeText.getText().toString());
        // K3 options: alternative photo (off), then require audio (on by default).
        assertEquals(2, confirmation.bindings.switchLayout.getChildCount() - 1);
        Switch requireAudio = (Switch) confirmation.bindings.switchLayout.getChildAt(1);
        assertTrue(requireAudio.isChecked());
        requireAudio.performClick();

        confirmation.bindings.yesButton.performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(K3CaptureActivity.class.getName(), capture.getComponent().getClassName());
        OrgUnit orgUnit = capture.getParcelableExtra("CaptureActivity.orgUnit");
        assertEquals(new OrgUnit("6606", "Ms Frizzle", "Grade 1", "https://folio.test/api"), orgUnit);
        assertFalse(capture.getBooleanExtra("K3CaptureActivity.audioReflectionEnabled", true));
        assertTrue(controller.get().isFinishing());
    }
}
