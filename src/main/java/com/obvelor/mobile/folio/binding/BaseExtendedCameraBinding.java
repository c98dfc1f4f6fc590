/*
 * Holds the views of the fragment_extended_camera layout, which pairs a CameraPreview widget with
 * the capture, recording, gallery and close controls, and inflates that layout. The constructor
 * receives views that a subclass resolved from the layout and stores each in a final public field,
 * so callers reach them without lookups. The status text and the camera listener are kept in
 * protected fields. The abstract setters leave storing them and rebinding to a subclass, and only
 * the listener has a public getter here.
 */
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
 * variant, plus a CameraPreview, the picture view, the settings button and the evidence status spots.
 */
public abstract class BaseExtendedCameraBinding extends ViewDataBinding {
    public final CameraPreview cameraView;

    public final ImageView capturePhotoButton;

    public final FrameLayout closeButton;

    public final CountdownCircle countdownCircle;

    public final ImageView flipCamera;

    public final ImageView gradientSide;

    public final ImageView loadFromGallery;

    public final ImageView pictureView;

    public final ProgressBar progressBar;

    public final TextView recordingTime;

    public final FrameLayout settingsButton;

    public final ImageView startRecordingButton;

    public final ImageView stopRecordingButton;

    public final TextView studentNamePictureView;

    public final FrameLayout viewEvidenceStatusButtonCloseSpot;

    public final FrameLayout viewEvidenceStatusButtonSettingsSpot;

    public final View viewFlash;

    /**
     * Status string for the layout; it is protected and has no getter here, so only subclasses and
     * this package can read it.
     */
    protected String statusText;

    /**
     * Callback for the camera controls, readable through getCameraListener; it stays null until a
     * subclass setter stores one.
     */
    protected EvidenceNavigationCallbacks cameraListener;

    /**
     * Views in the order of the fields, which carry the names of the layout's ids.
     */
    protected BaseExtendedCameraBinding(Object _bindingComponent, View _root, int _localFieldCount, CameraPreview cameraView, ImageView capturePhotoButton, FrameLayout closeButton, CountdownCircle countdownCircle, ImageView flipCamera, ImageView gradientSide, ImageView loadFromGallery, ImageView pictureView, ProgressBar progressBar, TextView recordingTime, FrameLayout settingsButton, ImageView startRecordingButton, ImageView stopRecordingButton, TextView studentNamePictureView, FrameLayout viewEvidenceStatusButtonCloseSpot, FrameLayout viewEvidenceStatusButtonSettingsSpot, View viewFlash) {
        super(_bindingComponent, _root, _localFieldCount);

        this.cameraView = cameraView;
        this.capturePhotoButton = capturePhotoButton;
        this.closeButton = closeButton;
        this.countdownCircle = countdownCircle;
        this.flipCamera = flipCamera;
        this.gradientSide = gradientSide;
        this.loadFromGallery = loadFromGallery;
        this.pictureView = pictureView;
        this.progressBar = progressBar;
        this.recordingTime = recordingTime;
        this.settingsButton = settingsButton;
        this.startRecordingButton = startRecordingButton;
        this.stopRecordingButton = stopRecordingButton;
        this.studentNamePictureView = studentNamePictureView;
        this.viewEvidenceStatusButtonCloseSpot = viewEvidenceStatusButtonCloseSpot;
        this.viewEvidenceStatusButtonSettingsSpot = viewEvidenceStatusButtonSettingsSpot;
        this.viewFlash = viewFlash;
    }

    /**
     * Returns whatever the last setter call stored, which may be null.
     */
    public EvidenceNavigationCallbacks getCameraListener() {
        return cameraListener;
    }

    public abstract void setStatusText(String statusText);

    public abstract void setCameraListener(EvidenceNavigationCallbacks cameraListener);

    /**
     * Convenience overload that passes DataBindingUtil's default component, which is null unless
     * the app has set one.
     */
    public static BaseExtendedCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachParent) {
        return inflate(inflater, parent, attachParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates fragment_extended_camera through data binding. When attachParent is false the root
     * is not added to parent, which then only supplies layout parameters.
     */
    @Deprecated
    public static BaseExtendedCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachParent, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_extended_camera, parent, attachParent, component);
    }
}
