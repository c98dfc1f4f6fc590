/*
 * Hosts one SurfaceView and runs an android.hardware.Camera preview on it, with tap-to-focus.
 * connectCamera stores the camera and its supported preview sizes, then requests layout. onMeasure
 * picks a preview size through PreviewSizeSelector, onLayout scales and centres the surface to
 * that size's aspect, and surfaceChanged applies the size to the camera. The preview starts only
 * when a camera is set and the surface is live, which is tracked by two flags that the surface
 * callbacks update.
 */
package com.obvelor.mobile.folio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obvelor.mobile.folio.util.PreviewSizeSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains logic for configuring the camera's preview view. Also handles tap to focus.
 */
public final class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    /**
     * The child that the constructor and connectCamera add; onLayout positions child 0.
     */
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Chosen in onMeasure. While it is null, onLayout fills the whole view.
     */
    private Camera.Size previewSize;
    private List<? extends Camera.Size> previewSizes;

    /**
     * Both flags are needed because surfaceCreated stays true after the surface goes away. The
     * surface counts as live only when created is true and destroyed is false.
     */
    private boolean surfaceCreated = false;
    private boolean surfaceDestroyed = false;

    public CameraPreview(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView);
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder != null) {
            holder.addCallback(this);
        }
        if (holder != null) {
            // Push buffers is the surface type that older Android versions need for a camera
            // preview.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void startPreviewIfReady() {
        // Does nothing if any part is missing; a later surface callback or connectCamera tries
        // again.
        if (surfaceCreated && !surfaceDestroyed && camera != null) {
            camera.startPreview();
        }
    }

    /**
     * Stops the preview and drops the reference, so later surface callbacks skip it; the camera is
     * not released here.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
        }
        camera = null;
    }

    public void connectCamera(Camera camera) {
        // Re-adding the surface keeps it as the child that onLayout places. camera must not be
        // null, because its parameters are read at once.
        removeAllViews();
        CameraPreview.this.addView(surfaceView);
        CameraPreview.this.camera = camera;
        Camera.Parameters parameters = camera.getParameters();
        previewSizes = parameters.getSupportedPreviewSizes();
        requestLayout();
        // A surface created earlier gets no surfaceCreated call for this camera, so it is made
        // here: it sets the preview display and starts the preview. Without a surface,
        // startPreviewIfReady would do nothing.
        if (surfaceCreated && !surfaceDestroyed) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    /**
     * Maps a square reaching 100 pixels on each side of the tap into the camera's -1000 to 1000
     * area space, clamped at the edges, and sets it as both the focus and the metering area.
     * Example: a 1000x2000 view tapped at (500, 1000) gives pixels (400, 900, 600, 1100), so left
     * is 400*2000/1000-1000 = -200 and the area is (-200, -100, 200, 100).
     */
    public void focusOnTouch(MotionEvent event, int width, int height) {
        float areaSize = 100;
        float touchX = event.getX();
        float touchY = event.getY();
        Rect preCropRect = new Rect(
                (int) (touchX - areaSize),
                (int) (touchY - areaSize),
                (int) (touchX + areaSize),
                (int) (touchY + areaSize)
        );
        Rect rect = new Rect(
                Math.max(((preCropRect.left * 2000) / width) - 1000, -1000),
                Math.max(((preCropRect.top * 2000) / height) - 1000, -1000),
                Math.min(((preCropRect.right * 2000) / width) - 1000, 1000),
                Math.min(((preCropRect.bottom * 2000) / height) - 1000, 1000)
        );
        // Any exception while setting parameters or starting autofocus is logged, and the tap is
        // dropped.
        try {
            ArrayList<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(rect, 1000));
            Camera.Parameters parameters = camera != null ? camera.getParameters() : null;
            if (parameters != null) {
                parameters.setFocusAreas(areas);
            }
            if (parameters != null) {
                parameters.setMeteringAreas(areas);
            }
            if (camera != null) {
                camera.setParameters(parameters);
            }
            if (camera != null) {
                camera.autoFocus(null);
            }
        } catch (Exception e) {
            // This is okay
            Log.e("CameraPreview", "Couldn't autofocus.");
        }
    }

    public final Camera getCamera() {
        return camera;
    }

    public final Camera.Size getPreviewSize() {
        return previewSize;
    }

    public final SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child is placed again on every layout pass.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int width = r - l;
            int height = b - t;
            int previewWidth = width;
            int previewHeight = height;
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }
            // Scale content.
            if (width * previewHeight < height * previewWidth) {
                // A view narrower than the preview's aspect gets a surface widened to fill the
                // height, centred so it spills past both sides; otherwise the surface fills the
                // width. Example: a 1080x1920 view with a 1920x1080 preview gives width
                // 1920*1920/1080 = 3413, so the child spans -1166 to 2246.
                int scaledChildWidth = previewWidth * height / previewHeight;
                child.layout((width - scaledChildWidth) / 2, 0,
                        (width + scaledChildWidth) / 2, height);
            } else {
                int scaledChildHeight = previewHeight * width / previewWidth;
                child.layout(0, (height - scaledChildHeight) / 2,
                        width, (height + scaledChildHeight) / 2);
            }
        }
    }

    /**
     * Takes the size the parent allows and picks the preview size for it, so the layout pass that
     * follows uses the new size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (previewSizes != null) {
            previewSize = PreviewSizeSelector.INSTANCE.chooseCameraSize(previewSizes, width, height);
        }
    }
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setPreviewSize(Camera.Size previewSize) {
        this.previewSize = previewSize;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }
    /**
     * The preview is stopped before its size changes, and startPreviewIfReady restarts it
     * afterwards.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            camera.stopPreview();
            Camera.Parameters parameters = camera.getParameters();
            int previewWidth = 0;
            int previewHeight = 0;
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }
            parameters.setPreviewSize(previewWidth, previewHeight);
            // Keep auto exposure unlocked where the device supports locking it.
            if (parameters.isAutoExposureLockSupported()) {
                Log.d("CameraPreview", "Auto Exposure is supported on this device");
                parameters.setAutoExposureLock(false);
            }
            requestLayout();
            camera.setParameters(parameters);
        }
        startPreviewIfReady();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        surfaceDestroyed = false;
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.e("CameraPreview", "IOException caused by setPreviewDisplay()", e);
        }
        startPreviewIfReady();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed = true;
        if (camera != null) {
            camera.stopPreview();
        }
        if (camera != null) {
            camera.release();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
