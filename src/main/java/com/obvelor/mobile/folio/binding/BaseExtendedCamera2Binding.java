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
import com.obvelor.mobile.folio.widget.AutoFitTextureView;

/**
 * Base for the fragment_extended_camera_2 binding. The public fields are views. statusText and
 * cameraListener are the bindable variables.
 */
public abstract class BaseExtendedCamera2Binding extends ViewDataBinding {
    public final AutoFitTextureView cameraPreview;

    public final ImageView closeButton;

    public final FrameLayout recordingBar;

    public final CountdownCircle countdownView;

    public final ImageView flipButton;

    public final ImageView gradientSide;

    public final ImageView flashOverlay;

    public final ProgressBar progressBar;

    public final TextView recordingTime;

    public final ImageView zoomButton;

    public final TextView timeText;

    public final View focusView;

    protected String statusText;

    protected EvidenceNavigationCallbacks cameraListener;

    /**
     * The gradientSide field holds the gradientSide2 argument, and the first gradientSide argument
     * is not kept. flashOverlay comes after recordingTime here. Six ImageView parameters share a
     * type, so a misordered call still compiles.
     */
    protected BaseExtendedCamera2Binding(Object _bindingComponent, View _root, int _localFieldCount, AutoFitTextureView cameraPreview, ImageView closeButton, FrameLayout recordingBar, CountdownCircle countdownView, ImageView flipButton, ImageView gradientSide, ImageView gradientSide2, ProgressBar progressBar, TextView recordingTime, ImageView flashOverlay, ImageView zoomButton, TextView timeText, View focusView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.cameraPreview = cameraPreview;
        this.closeButton = closeButton;
        this.recordingBar = recordingBar;
        this.countdownView = countdownView;
        this.flipButton = flipButton;
        this.gradientSide = gradientSide2;
        this.progressBar = progressBar;
        this.recordingTime = recordingTime;
        this.flashOverlay = flashOverlay;
        this.zoomButton = zoomButton;
        this.timeText = timeText;
        this.focusView = focusView;
    }

    public abstract void setStatusText(String statusText);

    public abstract void setCameraListener(EvidenceNavigationCallbacks cameraListener);

    /**
     * Inflates with the process-wide default DataBindingComponent.
     */
    public static BaseExtendedCamera2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachParent) {
        return inflate(inflater, parent, attachParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal returns a generic binding that is cast unchecked to this type. The layout
     * must therefore be one that produces this binding.
     */
    @Deprecated
    public static BaseExtendedCamera2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachParent, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_extended_camera_2, parent, attachParent, component);
    }
}
