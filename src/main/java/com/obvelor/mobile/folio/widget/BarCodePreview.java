/*
 * Starts a CameraSource preview once a start has been asked for and the surface exists, in
 * whichever order those two happen, because start and surfaceCreated both call startIfReady. The
 * two flags carry that state between the calls. surfaceDestroyed stops the source.
 */
package com.obvelor.mobile.folio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows a CameraSource's preview on a surface. start asks for the preview; it begins once the
 * surface exists. stop frees the camera, release also frees the source's detector.
 */
public final class BarCodePreview extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean surfaceAvailable;
    private boolean startRequested;

    public BarCodePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(CameraSource cameraSource) {
        // Only a different source is stopped first, and the old one is not released here.
        if (this.cameraSource != null && this.cameraSource != cameraSource) {
            this.cameraSource.stop();
        }
        this.cameraSource = cameraSource;
        // Passing null clears the request, so nothing starts.
        startRequested = cameraSource != null;
        startIfReady();
    }

    public void stop() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        stop();
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    private void startIfReady() {
        if (startRequested && surfaceAvailable) {
            // The request is cleared before the attempt. One start call therefore makes at most
            // one try, even if it fails, and a later surfaceCreated does not retry or restart the
            // preview unless start is called again.
            startRequested = false;
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException | RuntimeException e) {
                Log.e("BarCodePreview", "Could not start the camera source", e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        startIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }
}
