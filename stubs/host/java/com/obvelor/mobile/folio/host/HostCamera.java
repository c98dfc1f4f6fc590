/*
 * Host-side stand-in for the device camera in runs and tests: a Robolectric shadow of the legacy
 * android.hardware.Camera (use with @Config(shadows = HostCamera.class)) that keeps the camera the
 * app opened last, so the run can hold a QR code in front of it: showQrCode encodes the text with
 * ZXing and feeds it to the app's preview callback as one NV21 preview frame. The lens focuses at
 * once, and a picture is the frame in front of the camera (the QR code shown last, else a plain
 * scene) as a JPEG of the picture size. install() also gives the camera a 480p camcorder profile;
 * addFront() puts a front camera beside it.
 */
package com.obvelor.mobile.folio.host;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class HostCamera extends ShadowCamera {

    private static Camera lastOpened;
    /** The NV21 frame in front of the camera, or null: a plain scene. */
    private static byte[] shown;
    private static int shownWidth;
    private static int shownHeight;

    @RealObject
    private Camera realCamera;

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }

    /** Focuses at once and reports it on the looper of the thread that asked. */
    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        if (callback != null) {
            new Handler(Looper.myLooper()).post(() -> {
                if (hasRequestedAutoFocus()) {
                    invokeAutoFocusCallback(true, realCamera);
                }
            });
        }
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            Camera.Size size = realCamera.getParameters().getPictureSize();
            jpeg.onPictureTaken(jpeg(size.width, size.height), realCamera);
        }
    }

    /** One back-facing camera with a 480p camcorder profile, as on a classroom tablet. */
    public static void install() {
        lastOpened = null;
        shown = null;
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2_000_000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
    }

    /** A front camera as well (id 1), with the same camcorder profile. */
    public static void addFront() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_480P, CamcorderProfile.get(0, CamcorderProfile.QUALITY_480P));
    }

    public static Camera lastOpened() {
        return lastOpened;
    }

    /** Shows the text as a QR code to the camera opened last: one frame to its preview callback. */
    public static void showQrCode(String text) {
        Camera.Size size = lastOpened.getParameters().getPreviewSize();
        shown = qrFrame(text, size.width, size.height);
        shownWidth = size.width;
        shownHeight = size.height;
        Shadows.shadowOf(lastOpened).invokePreviewCallback(shown);
    }

    /** The frame in front of the camera (its luminance, scaled) as a JPEG of the given size. */
    static byte[] jpeg(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = shown == null ? 200 : shown[y * shownHeight / height * shownWidth + x * shownWidth / width] & 0xff;
                image.setRGB(x, y, luma * 0x010101);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpeg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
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
