/*
 * Binds the start layout, which has no variables or observed fields: the root ConstraintLayout is
 * slot 0 and five views are found by id into slots 1 to 5. executeBindings only clears the
 * full-refresh bit 0x1 that invalidateAll sets.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;

public class StartBindingImpl extends StartBindingBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.initial_background_image, 1);
        sViewsWithIds.put(R.id.icon_folio, 2);
        sViewsWithIds.put(R.id.app_logo_name, 3);
        // The view with id scan_qr_button lands in slot 4, which the constructor casts to Button
        // and stores as startButton.
        sViewsWithIds.put(R.id.scan_qr_button, 4);
        sViewsWithIds.put(R.id.center_guideline_ready, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public StartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order (logo text, guideline, icon, background image,
        // button), not the slot order.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (Guideline) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (Button) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from data, so a pass only resets the mask.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
       flag mapping end*/
}
