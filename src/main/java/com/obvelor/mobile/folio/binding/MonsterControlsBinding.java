/*
 * Binds the monster controls layout for PlayerControlsBinding: two image buttons, a monster image
 * and a text view under a ConstraintLayout root. The only variable is the view model, a
 * PressableImageTouchListener. setViewModel, or setVariable with BR.viewModel, stores it, sets its
 * dirty bit and requests a rebind. executeBindings then gives both buttons the model's normal
 * image resource and touch listener, and does the same on the first pass after invalidateAll.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.util.ViewUtils;

public class MonsterControlsBinding extends PlayerControlsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_monster, 3);
        sViewsWithIds.put(R.id.text_zzz, 4);
    }
    private final ConstraintLayout rootLayout;

    public MonsterControlsBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the buttons at 1 and 2 come from layout tags, and the image and text at 3
        // and 4 from ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MonsterControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            );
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
                // 0x2 is the full-rebind bit; together with 0x1 (viewModel) it forms the mask 0x3
                // used in executeBindings, so either bit triggers the button update.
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
    public void setViewModel(PressableImageTouchListener ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Delegates to setViewModel so both paths set the same bit; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((PressableImageTouchListener) variable);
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
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a view model set during this pass
            // schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelNormalImageRes = 0;
        PressableImageTouchListener viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // Example: a null view model leaves the resource at 0 and passes a null listener
                // to both buttons.
                if (viewModel != null) {
                    // read viewModel.normalImageRes
                    viewModelNormalImageRes = viewModel.getNormalImageRes();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewUtils.setImageResource(this.leftButton, viewModelNormalImageRes);
            ViewUtils.setTouchListener(this.leftButton, viewModel);
            ViewUtils.setImageResource(this.rightButton, viewModelNormalImageRes);
            ViewUtils.setTouchListener(this.rightButton, viewModel);
        }
    }

    /* Flag for ORing together all dirty flags. */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
