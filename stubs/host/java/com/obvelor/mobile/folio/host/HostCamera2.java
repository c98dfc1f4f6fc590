/*
 * Host-side stand-in for a Camera2 device in runs and tests: Robolectric's shadow of
 * CameraDeviceImpl (use with @Config(shadows = {HostCamera2.class, HostCamera2.Session.class,
 * HostCamera2.Reader.class})), where a capture session asked for with a null handler reports to the
 * calling thread's looper, as the platform does (the plain shadow requires a handler). install()
 * puts one back camera on the device. Its capture session (Session) answers a capture request as
 * the camera does: the capture callbacks run, and each ImageReader the request targets receives the
 * frame in front of the camera (HostCamera's scene) as a JPEG of the reader's size (Reader, since
 * Robolectric's readers hold no image data).
 */
package com.obvelor.mobile.folio.host;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

@Implements(CameraDeviceImpl.class)
public class HostCamera2 extends ShadowCameraDeviceImpl {
    @Implementation
    @Override
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
            throws CameraAccessException {
        super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
    }

    /** One back camera, as on a classroom tablet. */
    public static void install() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
    }

    /** A camera with 640x480 JPEG and preview streams, 4x digital zoom and one focus region. */
    public static void addCamera(String id, int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics characteristics = Shadows.shadowOf(camera);
        characteristics.set(CameraCharacteristics.LENS_FACING, facing);
        characteristics.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21 /* JPEG as the HAL lists it */, new Size(640, 480)).addOutputSize(new Size(640, 480)).build());
        characteristics.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 640, 480));
        characteristics.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        characteristics.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera(id, camera);
    }

    /** The capture session: a capture request is answered on the handler's looper (else the caller's). */
    @Implements(CameraCaptureSessionImpl.class)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        private static int sequence;

        @RealObject
        private CameraCaptureSessionImpl session;

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            long timestamp = SystemClock.elapsedRealtimeNanos();
            int id = ++sequence;
            new Handler(handler != null ? handler.getLooper() : Looper.myLooper()).post(() -> {
                if (callback != null) {
                    callback.onCaptureStarted(session, request, timestamp, id);
                }
                for (Surface target : request.getTargets()) {
                    Reader reader = Reader.readers.get(target);
                    if (reader != null) {
                        reader.deliver(HostCamera.jpeg(reader.reader.getWidth(), reader.reader.getHeight()), timestamp);
                    }
                }
                if (callback != null) {
                    callback.onCaptureCompleted(session, request, TotalCaptureResultBuilder.newBuilder().setSequenceId(id).build());
                }
            });
            return id;
        }
    }

    /** An ImageReader that hands out the JPEG images the camera delivered to its surface. */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        private static final Map<Surface, Reader> readers = new WeakHashMap<>();
        private final ArrayDeque<Image> images = new ArrayDeque<>();

        @RealObject
        private ImageReader reader;

        @Implementation
        @Override
        protected Surface nativeGetSurface() {
            Surface surface = super.nativeGetSurface();
            readers.put(surface, this);
            return surface;
        }

        @Implementation
        protected Image acquireNextImage() {
            return images.poll();
        }

        /** Queues the image and tells the reader's listener, as the platform does when a buffer arrives. */
        private void deliver(byte[] jpeg, long timestamp) {
            images.add(new Jpeg(ByteBuffer.wrap(jpeg), reader.getWidth(), reader.getHeight(), timestamp));
            ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(Object.class, new WeakReference<>(reader)));
        }
    }

    /** A JPEG image: one plane holding the compressed bytes. */
    private static final class Jpeg extends Image {
        private final ByteBuffer data;
        private final int width;
        private final int height;
        private final long timestamp;

        Jpeg(ByteBuffer data, int width, int height, long timestamp) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
        }

        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return data; }
            }};
        }
    }
}
