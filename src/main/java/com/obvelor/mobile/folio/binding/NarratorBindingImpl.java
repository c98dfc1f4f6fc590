/*
 * Binds the narrator layout using a two-bit dirty mask: 0x1 when setModel runs and 0x2 for a full
 * refresh. Any bit in 0x3 makes executeBindings push the model's normal image resource into both
 * buttons and set the model itself as their touch listener. The model is not observed, so only a
 * new setModel call triggers an update.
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
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.util.ViewUtils;

public class NarratorBindingImpl extends NarratorBindingBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The monster image and text bubble carry no binding tags and are found by id into slots 3
        // and 4.
        sViewsWithIds.put(R.id.image_monster, 3);
        sViewsWithIds.put(R.id.text_bubble, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public NarratorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root is 0, the left button 1, the right button 2, and the two id-mapped
        // views 3 and 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NarratorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means changes inside the model never reach onFieldChange.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find the buttons and the root.
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, inside the 0x3 mask checked by executeBindings.
                mDirtyFlags = 0x2L;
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
    public void setModel(@Nullable PressableImageTouchListener Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the model id is accepted. Any other id returns false, and a value that is not a
        // PressableImageTouchListener fails the cast.
        if (BR.model == variableId) {
            setModel((PressableImageTouchListener) variable);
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock, so a concurrent setModel keeps its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PressableImageTouchListener model = this.model;
        int modelNormalImageRes = 0;

        // Example: after setModel(null) the mask is 0x1 and the resource stays 0, so both buttons
        // receive resource 0 and a null listener.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
                // read model.getNormalImageRes()
                modelNormalImageRes = model.getNormalImageRes();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The left and right buttons always get identical values.
            ViewUtils.setImageResource(this.leftButton, modelNormalImageRes);
            ViewUtils.setTouchListener(this.leftButton, model);
            ViewUtils.setImageResource(this.rightButton, modelNormalImageRes);
            ViewUtils.setTouchListener(this.rightButton, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
       flag mapping end*/
}
