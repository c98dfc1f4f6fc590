/*
 * Binds the camera layout: two image buttons, a texture preview, a countdown image, a flash view
 * and an included narrator bubble, all under a ConstraintLayout root. Callers set the visible and
 * viewModel variables through setVariable, which sets one dirty bit per variable and requests a
 * rebind. executeBindings then applies only the parts whose bits are set: it shows or hides both
 * buttons, and gives both of them the view model's image resource and touch listener. The narrator
 * bubble is invalidated, checked and executed together with this binding.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.util.ViewUtils;
import com.obvelor.mobile.folio.widget.AutoFitTextureView;

public class CameraBinding extends CameraBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all; the root (slot 0) contains one include, the narrator bubble layout,
        // which mapBindings binds into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0
            , new String[] {"layout_narrator_bubble"}
            , new int[] {3}
            , new int[] {R.layout.layout_narrator_bubble});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_preview, 4);
        sViewsWithIds.put(R.id.image_countdown, 5);
        sViewsWithIds.put(R.id.view_flash, 6);
    }
    private final ConstraintLayout rootLayout;

    public CameraBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[2]
            , (AutoFitTextureView) bindings[4]
            , (ImageView) bindings[5]
            , (com.obvelor.mobile.folio.binding.BaseNarratorBubbleBinding) bindings[3]
            , (View) bindings[6]
            );
        // The buttons fill slots 1 and 2 without entries in sViewsWithIds, so mapBindings found
        // them by their tags; clearing those tags leaves them as plain views.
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
                // 0x8 is the full-rebind bit and belongs to both masks used in executeBindings
                // (0xa and 0xc), so the next pass updates visibility and the view-model parts
                // alike.
                mDirtyFlags = 0x8L;
        }
        narratorBubble.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the bubble alone also counts, because executeBindings passes work on
        // to it.
        if (narratorBubble.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The base has no setters for viewModel and visibleFlag, so they are set here.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false and leaves the flags alone. A known id stores the value and
        // ORs in its bit (0x4 for viewModel, 0x2 for visible), then notifies and requests a
        // rebind.
        if (BR.viewModel == variableId) {
            mViewModel = (PressableImageTouchListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
        } else if (BR.visible == variableId) {
            mVisibleFlag = (Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        } else {
            return false;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the narrator bubble, the only observed field, which matches the count
        // of 1 given to the superclass.
        switch (localFieldId) {
            case 0 :
                return onChangeNarratorBubble((com.obvelor.mobile.folio.binding.BaseNarratorBubbleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNarratorBubble(com.obvelor.mobile.folio.binding.BaseNarratorBubbleBinding NarratorBubble, int fieldId) {
        // Field id 0 is BR._all, meaning the whole bubble changed; it sets the narratorBubble bit
        // 0x1 and reports the change as handled.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a variable set during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelNormalImageRes = 0;
        boolean visibleFlag = false;
        int visibleFlagViewVISIBLEVIEWGONE = 0;
        Boolean visibleFlag1 = mVisibleFlag;
        PressableImageTouchListener viewModel = mViewModel;

        // Example: setVariable(BR.visible, null) sets 0x2. Since 0x2 & 0xa is non-zero, safeUnbox
        // turns null into false and both buttons become GONE. Since 0x2 & 0xc is zero, the images
        // and listeners are left alone.
        if ((dirtyFlags & 0xaL) != 0) {



                    // read safeUnbox(visibleFlag)
                    visibleFlag = ViewDataBinding.safeUnbox(visibleFlag1);
            if((dirtyFlags & 0xaL) != 0) {
                if(visibleFlag) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read visibleFlag ? View.VISIBLE : View.GONE
                visibleFlagViewVISIBLEVIEWGONE = ((visibleFlag) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // With no view model, the resource stays 0 and the listener passed on below is
                // null.
                if (viewModel != null) {
                    // read viewModel.normalImageRes
                    viewModelNormalImageRes = viewModel.getNormalImageRes();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.leftButton.setVisibility(visibleFlagViewVISIBLEVIEWGONE);
            this.rightButton.setVisibility(visibleFlagViewVISIBLEVIEWGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            ViewUtils.setImageResource(this.leftButton, viewModelNormalImageRes);
            ViewUtils.setTouchListener(this.leftButton, viewModel);
            ViewUtils.setImageResource(this.rightButton, viewModelNormalImageRes);
            ViewUtils.setTouchListener(this.rightButton, viewModel);
        }
        // Runs the bubble's own pending bindings after this layout's views are updated.
        executeBindingsOn(narratorBubble);
    }

    /* Flag for ORing together all dirty flags. */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): narratorBubble
        flag 1 (0x2L): visibleFlag
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): visibleFlag ? View.VISIBLE : View.GONE
        flag 5 (0x20L): visibleFlag ? View.VISIBLE : View.GONE
    flag mapping end*/
}
