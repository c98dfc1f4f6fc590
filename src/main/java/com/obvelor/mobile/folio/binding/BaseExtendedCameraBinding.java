package com.obvelor.mobile.folio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.EvidenceNavigationCallbacks;
import com.obvelor.mobile.folio.ui.CountdownCircle;
import com.obvelor.mobile.folio.widget.CameraPreview;

/**
 * Base for the fragment_extended_camera binding. It has the same two variables as the camera-2
 * variant, plus a CameraPreview and capture bar, side panel and footer views.
 */
public abstract class BaseExtendedCameraBinding extends ViewDataBinding {
    public final CameraPreview cameraView;

    public final ImageView closeButton;

    public final FrameLayout recordingBar;

    public final CountdownCircle countdownView;

    public final ImageView flipButton;

    public final ImageView gradientSide;

    public final ImageView flashOverlay;

    public final ProgressBar progressBar;

    public final TextView recordingTime;

    public final FrameLayout captureBar;

    public final ImageView zoomButton;

    public final ImageView focusView;

    public final TextView timeText;

    public final FrameLayout leftPanel;

    public final FrameLayout rightPanel;

    public final View footerView;

    protected String statusText;

    protected EvidenceNavigationCallbacks cameraListener;

    /**
     * The gradientSide field holds the gradientSide2 argument, and the first gradientSide argument
     * is not kept. Seven ImageView parameters share a type, so a misordered call still compiles.
     */
    protected BaseExtendedCameraBinding(Object _bindingComponent, View _root, int _localFieldCount, CameraPreview cameraView, ImageView closeButton, FrameLayout recordingBar, CountdownCircle countdownView, ImageView flipButton, ImageView gradientSide, ImageView gradientSide2, ImageView flashOverlay, ProgressBar progressBar, TextView recordingTime, FrameLayout captureBar, ImageView zoomButton, ImageView focusView, TextView timeText, FrameLayout leftPanel, FrameLayout rightPanel, View footerView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.cameraView = cameraView;
        this.closeButton = closeButton;
        this.recordingBar = recordingBar;
        this.countdownView = countdownView;
        this.flipButton = flipButton;
        this.gradientSide = gradientSide2;
        this.flashOverlay = flashOverlay;
        this.progressBar = progressBar;
        this.recordingTime = recordingTime;
        this.captureBar = captureBar;
        this.zoomButton = zoomButton;
        this.focusView = focusView;
        this.timeText = timeText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.footerView = footerView;
    }

    public abstract void setStatusText(String statusText);

    public abstract void setCameraListener(EvidenceNavigationCallbacks cameraListener);

    /**
     * Inflates with the process-wide default DataBindingComponent.
     */
    public static BaseExtendedCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachParent) {
        return inflate(inflater, parent, attachParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The inflateInternal result is cast unchecked, so the layout must produce this binding type.
     */
    @Deprecated
    public static BaseExtendedCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachParent, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_extended_camera, parent, attachParent, component);
    }
}
