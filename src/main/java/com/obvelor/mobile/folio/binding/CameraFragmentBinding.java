/*
 * Binds the camera screen layout: the constructor maps nineteen views, passes most of them to the
 * base class, and creates eight click listeners that all route back into onPositionClicked. Each
 * click is forwarded to the EvidenceNavigationCallbacks set through setCameraListener, and the
 * field is read at click time, so a listener set after binding still gets clicks. The status text
 * is the only value pushed into a view; executeBindings copies it into studentNamePictureView.
 * Dirty bits are 0x2 for status text, 0x8 for the listener and 0x10 for a full rebind, and they
 * are guarded by synchronizing on this binding.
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
import com.obvelor.mobile.folio.widget.CameraPreview;

public class CameraFragmentBinding 
    extends BaseExtendedCameraBinding 
    implements ClickHandler.Callback 
{
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id go into slots 10 to 18; slots 0 to 9 are filled from the layout's binding
     * tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_preview, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
        sViewsWithIds.put(R.id.settings_button, 12);
        sViewsWithIds.put(R.id.gradient_side, 13);
        sViewsWithIds.put(R.id.picture_view, 14);
        sViewsWithIds.put(R.id.flip_camera, 15);
        sViewsWithIds.put(R.id.countdown_circle, 16);
        sViewsWithIds.put(R.id.recording_time, 17);
        sViewsWithIds.put(R.id.view_flash, 18);
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll immediately narrows it to
     * 0x10.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    private final ImageView mboundView3;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    
    // Constructors
    public CameraFragmentBinding (DataBindingComponent bindingComponent, View root) {
        // Allocates 19 slots, one past index 18, the highest used by sViewsWithIds.
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    
    private CameraFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each array index must line up with the base constructor's parameter order; a mismatched
        // type fails here with ClassCastException, and a matching type at the wrong position wires
        // the wrong view.
        super(bindingComponent, root, 0
            ,(CameraPreview) bindings[10]
            ,(android.widget.ImageView) bindings[6]
            ,(android.widget.FrameLayout) bindings[1]
            ,(CountdownCircle) bindings[16]
            ,(android.widget.ImageView) bindings[15]
            ,(android.widget.ImageView) bindings[13]
            ,(android.widget.ImageView) bindings[9]
            ,(android.widget.ImageView) bindings[14]
            ,(android.widget.ProgressBar) bindings[11]
            ,(android.widget.TextView) bindings[17]
            ,(android.widget.FrameLayout) bindings[12]
            ,(android.widget.ImageView) bindings[8]
            ,(android.widget.ImageView) bindings[7]
            ,(android.widget.TextView) bindings[5]
            ,(android.widget.FrameLayout) bindings[2]
            ,(android.widget.FrameLayout) bindings[4]
            ,(android.view.View) bindings[18]
            );
        // Clears the binding tags on the views this class wires, after mapBindings has used them
        // to fill the array.
        capturePhotoButton.setTag(null);
        closeButton.setTag(null);
        loadFromGallery.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        // View 3 is kept as a local field only so that it can receive the settings click listener.
        mboundView3 = (ImageView) bindings[3];
        mboundView3.setTag(null);
        startRecordingButton.setTag(null);
        stopRecordingButton.setTag(null);
        studentNamePictureView.setTag(null);
        viewEvidenceStatusButtonCloseSpot.setTag(null);
        viewEvidenceStatusButtonSettingsSpot.setTag(null);
        setRootTag(root);

        // Create listeners
        mCallback7 = new ClickHandler(this, 7);
        mCallback5 = new ClickHandler(this, 5);
        mCallback3 = new ClickHandler(this, 3);
        mCallback8 = new ClickHandler(this, 8);
        mCallback6 = new ClickHandler(this, 6);
        mCallback4 = new ClickHandler(this, 4);
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);

        invalidateAll();
    }
    
    // Callbacks
    @Override
    public final void onPositionClicked(int flag, android.view.View callbackArg_0) {
        // Every case checks cameraListener for null, so clicks before setCameraListener, or after
        // it is set to null, are ignored. Ids 2 and 4 both open the evidence view, and ids 6 and 7
        // both call captureVideo.
        boolean boolean0;
        switch (flag) {
            case 1:
                // Case 1 copies the field to a local, so the null check and the close call see the
                // same listener.
                EvidenceNavigationCallbacks mManager = cameraListener;
                if (mManager  != null) mManager.close();
                break;
            case 2:
                boolean0 = (cameraListener  != null); 
                if (boolean0) cameraListener.launchViewEvidence();
                break;
            case 7:
                boolean0 = (cameraListener  != null); 
                if (boolean0) cameraListener.captureVideo();
                break;
            case 3:
                boolean0 = (cameraListener  != null); 
                if (boolean0) cameraListener.launchSettings();
                break;
            case 4:
                boolean0 = (cameraListener  != null); 
                if (boolean0) cameraListener.launchViewEvidence();
                break;
            case 5:
                boolean0 = (cameraListener  != null); 
                if (boolean0) cameraListener.capturePhoto();
                break;
            case 6:
                boolean0 = (cameraListener  != null); 
                if (boolean0) cameraListener.captureVideo();
                break;
            case 8:
                boolean0 = (cameraListener  != null); 
                if (boolean0) cameraListener.launchGallery();
                break;
        }
    }
    
    // Getters / Setters
    @Override
    public void setCameraListener(EvidenceNavigationCallbacks listener) {
        cameraListener = listener;
        synchronized(this) {
            // Sets bit 0x8, which no branch in executeBindings tests; clicks pick up the new
            // listener because onPositionClicked reads the field directly.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setStatusText(String text) {
        statusText = text;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings rewrite the status text without re-attaching
            // the listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only statusText and cameraListener are known; any other id returns false to signal that
        // the variable is not part of this layout.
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
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) 
    {
        // No observable fields are registered (local field count 0), so there is never a change to
        // react to.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter called while the views
            // update marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // A null status text is passed straight through to the text view.
        final String text1 = statusText;

        // Listeners are attached only on a full rebind, since they never change. View 3, inside
        // the settings button, opens settings; both evidence status spots open the evidence view.
        if ((dirtyFlags & 0x10) != 0) {
            capturePhotoButton.setOnClickListener(mCallback5);
            closeButton.setOnClickListener(mCallback1);
            loadFromGallery.setOnClickListener(mCallback8);
            mboundView3.setOnClickListener(mCallback3);
            startRecordingButton.setOnClickListener(mCallback7);
            stopRecordingButton.setOnClickListener(mCallback6);
            viewEvidenceStatusButtonCloseSpot.setOnClickListener(mCallback2);
            viewEvidenceStatusButtonSettingsSpot.setOnClickListener(mCallback4);
        }
        // Mask 0x12 covers a status text change (0x2) and a full rebind (0x10); for example,
        // setStatusText alone leaves 0x2, and 0x2 & 0x12 = 0x2, so only the text is written.
        if ((dirtyFlags & 0x12) != 0) {
            TextViewBindingAdapter.setText(studentNamePictureView,text1);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so the pass does the full-rebind work, which already
            // includes the status text through the 0x12 mask.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
