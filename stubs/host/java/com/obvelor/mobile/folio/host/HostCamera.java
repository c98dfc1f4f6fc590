/*
 * Host-side stand-in for the device camera in runs and tests: a Robolectric shadow of the legacy
 * android.hardware.Camera (use with @Config(shadows = HostCamera.class)) that keeps the camera the
 * app opened last, so the run can hold a QR code in front of it: showQrCode encodes the text with
 * ZXing and feeds it to the app's preview callback as one NV21 preview frame.
 */
package com.obvelor.mobile.folio.host;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@Implements(Camera.class)
public class HostCamera extends ShadowCamera {

    private static Camera lastOpened;

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }

    /** One back-facing camera, as on a classroom tablet. */
    public static void install() {
        lastOpened = null;
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    public static Camera lastOpened() {
        return lastOpened;
    }

    /** Shows the text as a QR code to the camera opened last: one frame to its preview callback. */
    public static void showQrCode(String text) {
        Camera.Size size = lastOpened.getParameters().getPreviewSize();
        Shadows.shadowOf(lastOpened).invokePreviewCallback(qrFrame(text, size.width, size.height));
    }

    /** An NV21 frame: light background, the QR code's dark modules centred in its luminance plane. */
    public static byte[] qrFrame(String text, int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 200);
        int side = Math.min(width, height) * 4 / 5;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = (byte) 20;
                }
            }
        }
        return frame;
    }
}
