/*
 * Binds the login layout to AppBarBaseBinding: a CoordinatorLayout holding an app bar with a
 * toolbar, a main frame, a validation-failure panel, a top text and an icon. Views are found by
 * the ids in sViewsWithIds. The layout has no variables or expressions, so setVariable refuses
 * every id and executeBindings only clears the pending flag that invalidateAll sets.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.google.android.material.appbar.AppBarLayout;

public class LoginBinding extends AppBarBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 1);
        sViewsWithIds.put(R.id.login_toolbar, 2);
        sViewsWithIds.put(R.id.frame_main, 3);
        sViewsWithIds.put(R.id.frame_validation_failed, 4);
        sViewsWithIds.put(R.id.top_text, 5);
        sViewsWithIds.put(R.id.heart_icon, 6);
    }
    private final CoordinatorLayout rootLayout;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 and the six ids above at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the superclass parameter order; for example, heart_icon in slot 6
        // is passed fourth as heartIcon.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (FrameLayout) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[6]
            , (Toolbar) bindings[2]
            , (TextView) bindings[5]
            );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clears the marker tag that mapBindings used on the root; setRootTag then attaches this
        // binding to it.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count is 0), so no change callback applies.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }


    /* Flag for ORing together all dirty flags. */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
