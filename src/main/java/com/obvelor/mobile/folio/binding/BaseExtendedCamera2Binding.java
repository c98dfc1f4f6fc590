/*
 * Defines the view handles and two bound variables, a status string and a navigation callback, for
 * the fragment_extended_camera_2 layout, and inflates that layout. The constructor fills the final
 * fields once from views that a subclass has already looked up. The variables are protected so
 * that the subclass's setters can store them and then schedule a rebind. The static inflate
 * methods return the binding that data binding creates for the layout, typed as this base.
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
import com.obvelor.mobile.folio.widget.AutoFitTextureView;

public abstract class BaseExtendedCamera2Binding extends ViewDataBinding {
    public final AutoFitTextureView cameraPreview;

    public final ImageView capturePhotoButton;

    public final FrameLayout closeButton;

    public final CountdownCircle countdownCircle;

    public final ImageView flipCamera;

    public final ImageView gradientSide;

    public final ImageView loadFromGallery;

    public final ProgressBar progressBar;

    public final TextView recordingTime;

    public final ImageView startRecordingButton;

    public final ImageView stopRecordingButton;

    public final TextView studentNamePictureView;

    public final View viewFlash;

    /**
     * Text that studentNamePictureView shows once a rebind runs; it stays null until setStatusText
     * is called.
     */
    protected String statusText;

    /**
     * Receiver of the camera screen's button clicks; while it is null, the subclass ignores
     * clicks.
     */
    protected EvidenceNavigationCallbacks cameraListener;

    /**
     * Views in the order of the fields, which carry the names of the layout's ids.
     */
    protected BaseExtendedCamera2Binding(Object _bindingComponent, View _root, int _localFieldCount, AutoFitTextureView cameraPreview, ImageView capturePhotoButton, FrameLayout closeButton, CountdownCircle countdownCircle, ImageView flipCamera, ImageView gradientSide, ImageView loadFromGallery, ProgressBar progressBar, TextView recordingTime, ImageView startRecordingButton, ImageView stopRecordingButton, TextView studentNamePictureView, View viewFlash) {
        super(_bindingComponent, _root, _localFieldCount);

        this.cameraPreview = cameraPreview;
        this.capturePhotoButton = capturePhotoButton;
        this.closeButton = closeButton;
        this.countdownCircle = countdownCircle;
        this.flipCamera = flipCamera;
        this.gradientSide = gradientSide;
        this.loadFromGallery = loadFromGallery;
        this.progressBar = progressBar;
        this.recordingTime = recordingTime;
        this.startRecordingButton = startRecordingButton;
        this.stopRecordingButton = stopRecordingButton;
        this.studentNamePictureView = studentNamePictureView;
        this.viewFlash = viewFlash;
    }

    public String getStatusText() {
        return statusText;
    }

    public EvidenceNavigationCallbacks getCameraListener() {
        return cameraListener;
    }

    public abstract void setStatusText(String statusText);

    public abstract void setCameraListener(EvidenceNavigationCallbacks cameraListener);

    /**
     * Passes the process-wide default component from DataBindingUtil, which is null unless the app
     * has set one.
     */
    public static BaseExtendedCamera2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachParent) {
        return inflate(inflater, parent, attachParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates fragment_extended_camera_2. When attachParent is true the inflated root is added to
     * parent; when it is false, parent only supplies layout parameters.
     */
    @Deprecated
    public static BaseExtendedCamera2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachParent, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_extended_camera_2, parent, attachParent, component);
    }
}
