/*
 * Binds the fragment_extended_camera_2 layout to a status string and an
 * EvidenceNavigationCallbacks receiver. executeBindings writes the status string into
 * studentNamePictureView. The receiver is read only when a control is clicked, so a new receiver
 * takes effect on the next click without any view update. Setters OR a bit into dirtyFlags (0x4
 * status text, 0x8 listener) and request a rebind. invalidateAll sets 0x10, the full pass that
 * also attaches the five click handlers. No observable fields are registered, so onFieldChange
 * never schedules anything.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.listener.ClickHandler;
import com.obvelor.mobile.folio.presentation.EvidenceNavigationCallbacks;
import com.obvelor.mobile.folio.ui.CountdownCircle;
import com.obvelor.mobile.folio.widget.AutoFitTextureView;

public class ExtendedCamera2Binding extends BaseExtendedCamera2Binding implements ClickHandler.Callback {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final ConstraintLayout rootLayout;

    /**
     * Each ClickHandler carries the position passed to onPositionClicked: close 1, back 2, zoom 3,
     * flash 4, capture 5. That position, not the field name, decides which action runs.
     */
    private final View.OnClickListener flashListener;
    private final View.OnClickListener captureListener;
    private final View.OnClickListener backListener;
    private final View.OnClickListener zoomListener;
    private final View.OnClickListener closeListener;

    /**
     * Guarded by the binding's lock; the constructor's invalidateAll replaces the initial -1 with
     * 0x10.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        // Views reached only by id fill slots 7 to 13; slots 0 to 6 hold the root and the tagged
        // views.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.camera_preview, 7);
        viewIds.put(R.id.progressBar, 8);
        viewIds.put(R.id.gradient_side, 9);
        viewIds.put(R.id.flip_camera, 10);
        viewIds.put(R.id.countdown_circle, 11);
        viewIds.put(R.id.recording_time, 12);
        viewIds.put(R.id.view_flash, 13);
    }

    public ExtendedCamera2Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIds));
    }

    private ExtendedCamera2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots by argument: 7 preview, 3 capture photo, 1 close, 11 countdown, 10 flip, 9
        // gradient, 6 gallery, 8 progress, 12 recordingTime, 5 start and 4 stop recording, 2
        // student name, 13 flash.
        super(bindingComponent, root, 0, (AutoFitTextureView) bindings[7], (ImageView) bindings[3], (FrameLayout) bindings[1], (CountdownCircle) bindings[11], (ImageView) bindings[10], (ImageView) bindings[9], (ImageView) bindings[6], (ProgressBar) bindings[8], (TextView) bindings[12], (ImageView) bindings[5], (ImageView) bindings[4], (TextView) bindings[2], (View) bindings[13]);

        // Clears the binding tags that mapBindings used to find the root and the views in slots 1
        // to 6.
        this.capturePhotoButton.setTag(null);
        this.closeButton.setTag(null);
        this.loadFromGallery.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startRecordingButton.setTag(null);
        this.stopRecordingButton.setTag(null);
        this.studentNamePictureView.setTag(null);

        setRootTag(root);
        flashListener = new ClickHandler(this, 4);
        captureListener = new ClickHandler(this, 5);
        backListener = new ClickHandler(this, 2);
        zoomListener = new ClickHandler(this, 3);
        closeListener = new ClickHandler(this, 1);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 16;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any other variable id, which tells the caller that the layout has no
        // such variable.
        if (BR.statusText == variableId) {
            setStatusText((String) variable);
        } else if (BR.cameraListener == variableId) {
            setCameraListener((EvidenceNavigationCallbacks) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setStatusText(String statusText) {
        // The new value is applied on the next executeBindings pass, not here.
        this.statusText = statusText;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);

        super.requestRebind();
    }

    @Override
    public void setCameraListener(EvidenceNavigationCallbacks cameraListener) {
        // Stored for use at click time only; executeBindings binds nothing from it.
        this.cameraListener = cameraListener;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);

        super.requestRebind();
    }

    @Override
    public final void onPositionClicked(int position, View view) {
        switch (position) {
            case 1:
                // The listener is read once into a local before the null check; while no listener
                // is set, every click is ignored.
                EvidenceNavigationCallbacks cameraListener = this.cameraListener;
                boolean notNull = cameraListener != null;
                if (notNull) {
                    cameraListener.close();
                }
                break;
            case 2:
                EvidenceNavigationCallbacks cameraListener2 = this.cameraListener;
                boolean notNull2 = cameraListener2 != null;
                if (notNull2) {
                    cameraListener2.capturePhoto();
                }
                break;
            // Positions 3 and 4 both call captureVideo, so the stop-recording and start-recording
            // buttons make the same call, and any start or stop distinction rests with the
            // listener.
            case 3:
                EvidenceNavigationCallbacks cameraListener3 = this.cameraListener;
                boolean notNull3 = cameraListener3 != null;
                if (notNull3) {
                    cameraListener3.captureVideo();
                }
                break;
            case 4:
                EvidenceNavigationCallbacks cameraListener4 = this.cameraListener;
                boolean notNull4 = cameraListener4 != null;
                if (notNull4) {
                    cameraListener4.captureVideo();
                }
                break;
            case 5:
                EvidenceNavigationCallbacks cameraListener5 = this.cameraListener;
                boolean notNull5 = cameraListener5 != null;
                if (notNull5) {
                    cameraListener5.launchGallery();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String statusText = this.statusText;
        // Mask 0x14 is set on a full pass or after setStatusText. For example,
        // setStatusText("Ready") leaves only 0x4, so the text is written but the click listeners,
        // which need 0x10, are not attached again.
        long isCameraSupported = dirtyFlags & 0x14L;

        if ((dirtyFlags & 0x10L) != 0) {
            // Wiring by view: the capture-photo button gets position 2 (capturePhoto), close gets
            // 1 (close), gallery gets 5 (launchGallery), and start recording 4 and stop recording
            // 3 both reach captureVideo.
            this.capturePhotoButton.setOnClickListener(backListener);
            this.closeButton.setOnClickListener(closeListener);
            this.loadFromGallery.setOnClickListener(captureListener);
            this.startRecordingButton.setOnClickListener(flashListener);
            this.stopRecordingButton.setOnClickListener(zoomListener);
        }

        if ((isCameraSupported) != 0L) {
            TextViewBindingAdapter.setText(this.studentNamePictureView, statusText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

}
