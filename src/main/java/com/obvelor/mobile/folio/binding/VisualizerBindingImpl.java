/*
 * Binds a recording view model to a visualizer layout and observes that model for property
 * changes. setModel registers the model as local field 0, so its notifications arrive in
 * onChangeModel. onChangeModel sets one dirty bit per property: 0x2 for the button label, 0x4 for
 * the button image and 0x8 for the recording state, with 0x1 marking the model as a whole.
 * executeBindings joins each property bit with 0x1 and the full-refresh bit 0x10 in its masks. A
 * new model therefore refreshes every view, while a single property change refreshes only the
 * views that depend on it.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.RecordingViewModel;
import com.obvelor.mobile.folio.ui.VisualizerView;
import com.obvelor.mobile.folio.util.ViewUtils;

public class VisualizerBindingImpl extends VisualizerBindingBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the icon image is found by id, into slot 7; slots 1 to 6 come from binding tags.
        sViewsWithIds.put(R.id.imageView, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;

    public VisualizerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: root 0, left button 1, title 2, right button 3, subtitle 4, status 5,
        // visualizer 6 and icon 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VisualizerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field id 0 for the observed model.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[3]
            , (ImageView) bindings[7]
            , (TextView) bindings[5]
            , (VisualizerView) bindings[6]
            );
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The title and subtitle have no public field; both are filled from the model's label
        // resource in executeBindings.
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[4];
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
        this.visualizer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit and is part of every mask checked in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(@Nullable RecordingViewModel Model) {
        // updateRegistration moves the listener from the previous model to the new one under local
        // field 0 before the field is replaced. Later property changes of the new model then reach
        // onFieldChange.
        this.updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model rebinds all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.model == variableId) {
            setModel((RecordingViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((RecordingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(RecordingViewModel Model, int fieldId) {
        // fieldId 0 marks the whole model, and each other handled id marks one property bit.
        // Unknown ids return false, so no rebind is requested for them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock, so a property change that lands after the
        // snapshot keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordingViewModel model = this.model;
        int leftButtonImageRes = 0;
        int leftButtonVisibility = 0;
        int leftButtonVisibility1 = 0;
        int modelTextRes = 0;
        boolean recording = false;

        // 0x1f is the union of all five input bits, so nothing is read from the model when none of
        // them is set.
        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x15L) != 0 && model != null) {
                    // read model.getButtonImageRes()
                    leftButtonImageRes = model.getButtonImageRes();
                }
                // A null model counts as not recording. Example: isRecording() true gives
                // statusText GONE and visualizer VISIBLE, while false or a null model gives the
                // reverse.
                if ((dirtyFlags & 0x19L) != 0) {
                    // read (model == null) ? false : model.isRecording()
                    recording = ((model == null) ? (false) : (model.isRecording()));
                    if((dirtyFlags & 0x19L) != 0) {
                        if(recording) {
                                // These bits are set only in the local copy and are not read later
                                // in this method.
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                    }

                    // read recording ? View.VISIBLE : View.GONE
                    leftButtonVisibility = ((recording) ? (View.VISIBLE) : (View.GONE));
                    // read recording ? View.GONE : View.VISIBLE
                    leftButtonVisibility1 = ((recording) ? (View.GONE) : (View.VISIBLE));
                }

                if ((dirtyFlags & 0x13L) != 0 && model != null) {
                    // read model.getButtonLabelRes()
                    modelTextRes = model.getButtonLabelRes();
                }
        }
        // Mask 0x13 covers the label bit, the model bit and the full-refresh bit.
        if ((dirtyFlags & 0x13L) != 0) {
            ViewUtils.setContentDescriptionFromResource(this.leftButton, modelTextRes);
            ViewUtils.setContentDescriptionFromResource(this.rightButton, modelTextRes);
            // A label resource of 0, as with a null model, clears both texts instead of passing 0
            // to setText(int).
            if (modelTextRes != 0) {
                this.titleText.setText(modelTextRes);
                this.subtitleText.setText(modelTextRes);
            } else {
                this.titleText.setText(null);
                this.subtitleText.setText(null);
            }
        }
        // Both buttons receive the same image resource, which is 0 when the model is null.
        if ((dirtyFlags & 0x15L) != 0) {
            ViewUtils.setImageResource(this.leftButton, leftButtonImageRes);
            ViewUtils.setImageResource(this.rightButton, leftButtonImageRes);
        }
        // The model object itself is passed as the touch listener. It is reassigned only when the
        // model object changes or on a full refresh, not on property changes.
        if ((dirtyFlags & 0x11L) != 0) {
            ViewUtils.setTouchListener(this.leftButton, model);
            ViewUtils.setTouchListener(this.rightButton, model);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // statusText and the visualizer always get opposite visibilities.
            this.statusText.setVisibility(leftButtonVisibility1);
            this.visualizer.setVisibility(leftButtonVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.getButtonLabelRes()
        flag 2 (0x4L): model.getButtonImageRes()
        flag 3 (0x8L): model.isRecording()
        flag 4 (0x10L): null
        flag 5 (0x20L): recording ? View.VISIBLE : View.GONE
        flag 6 (0x40L): recording ? View.VISIBLE : View.GONE
        flag 7 (0x80L): recording ? View.GONE : View.VISIBLE
        flag 8 (0x100L): recording ? View.GONE : View.VISIBLE
       flag mapping end*/
}
