/*
 * Wraps the legacy android.hardware.Camera API so a detector sees live preview frames. start opens
 * the first camera whose facing matches, picks the supported preview size nearest the requested
 * one, applies focus mode and NV21 format, attaches the preview to a surface and installs a
 * per-frame callback. Each frame is wrapped as a Vision Frame and passed to the detector on a
 * single-thread executor. The detecting flag allows at most one frame to be queued or running, and
 * later frames are dropped until it clears. camera, previewSize and worker are shared with the
 * callback and read under the instance lock. Calls go start, then stop (repeatable), and release
 * once at the end, which waits for the worker and then releases the detector.
 */
package com.obvelor.mobile.folio.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Opens the camera facing the requested way, shows its preview on a surface and hands each preview
 * frame to a detector. Frames are detected on a worker thread; a frame that arrives while the last
 * one is still being detected is dropped.
 */
public final class CameraSource {

    /**
     * Receives every frame that is not dropped; release frees it, stop does not.
     */
    private final Detector<?> detector;
    private final String focusMode;
    /**
     * Compared with CameraInfo.facing in findCameraId; the Builder defaults it to the back camera.
     */
    private final int facing;
    /**
     * Target for choosePreviewSize only; the camera may end up with another size.
     */
    private final int requestedWidth;
    private final int requestedHeight;
    private final boolean autoFocusEnabled;

    /**
     * Non-null only between a successful start and the next stop; start uses it as its
     * already-started test.
     */
    private Camera camera;
    /**
     * The size the camera reports after its parameters are applied, not the requested one;
     * onPreviewFrame uses it to describe the frame bytes.
     */
    private Camera.Size previewSize;
    /**
     * Created by each start and shut down by stop; while it is null, onPreviewFrame drops frames.
     */
    private ExecutorService worker;
    /**
     * True from the moment a frame is handed to the worker until the detector returns, so the
     * callback drops frames instead of queuing them.
     */
    private final AtomicBoolean detecting = new AtomicBoolean(false);

    private CameraSource(Builder builder) {
        detector = builder.detector;
        focusMode = builder.focusMode;
        facing = builder.facing;
        requestedWidth = builder.requestedWidth;
        requestedHeight = builder.requestedHeight;
        autoFocusEnabled = builder.autoFocusEnabled;
    }

    /**
     * Opens the camera and starts its preview on the holder's surface. Does nothing when already
     * started.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // A second call without stop does nothing, so a second camera is never opened.
        if (camera != null) {
            return;
        }
        // Kept in a local and published to the field only after set-up succeeds, so a failure
        // leaves camera null and start can be called again.
        Camera opened = Camera.open(findCameraId());
        try {
            Camera.Parameters parameters = opened.getParameters();
            // Null when the camera lists no sizes, in which case the camera's own size stays.
            previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // The requested focus mode is applied only if the camera lists it; otherwise the
            // camera keeps its own mode.
            if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            // Must match the format onPreviewFrame declares when it wraps the bytes.
            parameters.setPreviewFormat(ImageFormat.NV21);
            opened.setParameters(parameters);
            // Read back after setParameters, so the frame's width and height describe the buffer
            // the camera actually fills.
            previewSize = opened.getParameters().getPreviewSize();
            opened.setPreviewDisplay(holder);
            // Created before the callback is registered, so the first frame already finds a
            // worker.
            worker = Executors.newSingleThreadExecutor();
            opened.setPreviewCallback(this::onPreviewFrame);
            opened.startPreview();
            if (autoFocusEnabled) {
                opened.autoFocus(null);
            }
        } catch (IOException | RuntimeException e) {
            opened.release();
            throw e;
        }
        camera = opened;
    }

    /** Stops the preview and frees the camera; start opens it again. */
    public synchronized void stop() {
        // The callback is removed before the preview stops, so no frame arrives for a released
        // camera.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (worker != null) {
            // shutdown lets an already submitted detection finish but does not wait for it.
            worker.shutdown();
            worker = null;
        }
    }

    /** Stops the camera and releases the detector's processor. */
    public void release() {
        // Read before stop clears the field, so its termination can still be awaited afterwards.
        final ExecutorService pending;
        synchronized (this) {
            pending = worker;
        }
        stop();
        if (pending != null) {
            try {
                // Waits with no practical time limit for an in-flight detection, so
                // detector.release never runs while receiveFrame is still busy.
                pending.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the detector is still released below.
                Thread.currentThread().interrupt();
            }
        }
        detector.release();
    }

    /**
     * Null before the first successful start; stop does not clear it, so it keeps the last size.
     */
    public synchronized Camera.Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Copies worker and previewSize under the lock so both come from the same start, then works
     * outside the lock so a slow detector never blocks start or stop.
     */
    private void onPreviewFrame(byte[] data, Camera source) {
        final ExecutorService current;
        final Camera.Size size;
        synchronized (this) {
            current = worker;
            size = previewSize;
        }
        // compareAndSet is the last test, so the flag is set only when the frame will really be
        // submitted; a frame that arrives while it is true is dropped.
        if (data == null || current == null || size == null || !detecting.compareAndSet(false, true)) {
            return;
        }
        // ByteBuffer.wrap does not copy, so the callback's byte array backs the frame.
        final Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21)
                .setTimestampMillis(System.currentTimeMillis())
                .build();
        current.execute(() -> {
            try {
                detector.receiveFrame(frame);
            } finally {
                // Cleared in finally, so an exception from the detector still lets later frames
                // through.
                detecting.set(false);
            }
        });
    }

    /**
     * Returns the lowest id whose facing matches: with a back camera at 0 and a front camera at 1,
     * asking for the front gives 1. No match throws an IOException, which start passes on.
     */
    private int findCameraId() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        throw new IOException("No camera facing " + facing);
    }

    /** The supported size nearest the requested one. */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // The score is the sum of the width and height differences. For a 640x480 request, 720x480
        // scores 80 and 640x360 scores 120, so 720x480 wins. Only a strictly smaller score
        // replaces best, so on a tie the earlier size in the list stays.
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /**
     * Collects the options; each setter returns the builder for chaining, and any option left
     * unset keeps the default given here.
     */
    public static final class Builder {
        private final Detector<?> detector;
        private String focusMode;
        private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private int requestedWidth = 640;
        private int requestedHeight = 480;
        private boolean autoFocusEnabled;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFocusMode(String focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            requestedWidth = width;
            requestedHeight = height;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            this.autoFocusEnabled = autoFocusEnabled;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }
}
