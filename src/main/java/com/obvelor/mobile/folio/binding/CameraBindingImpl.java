/*
 * Concrete binding for the camera layout, driven by a bitmask of dirty flags: 0x2 for visible, 0x4
 * for model, 0x1 for a change in the nested narrator binding and 0x8 for a full refresh. Each
 * setter sets its bit and requests a rebind. executeBindings later takes and clears the mask under
 * the object lock, then applies only the groups whose bits are set. The visible flag either shows
 * both buttons and hides the countdown image and narrator bubble, or does the reverse. The model
 * supplies one image resource and the touch listener for both buttons. The nested narrator binding
 * is invalidated and executed together with this one.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.util.ViewUtils;
import com.obvelor.mobile.folio.widget.CameraPreview;

public class CameraBindingImpl extends CameraBindingBase  {

    /**
     * Slot 0, the root, includes layout_narrator_bubble into slot 4, and the constructor casts
     * that slot to BaseNarratorBubbleBinding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views without binding tags are found by id: the camera preview goes to slot 5 and the flash
     * view to slot 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // 7 is the slot count and must equal the array size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"layout_narrator_bubble"}, new int[]{4}, new int[]{R.layout.layout_narrator_bubble});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_preview, 5);
        sViewsWithIds.put(R.id.view_flash, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public CameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the seven-slot array that the
        // private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves field id 0, which onFieldChange dispatches to the
        // narrator binding. Slot 1 is the countdown image, and slots 2 and 3 are the left and
        // right buttons.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[2]
            , (ImageButton) bindings[3]
            , (CameraPreview) bindings[5]
            , (ImageView) bindings[1]
            , (BaseNarratorBubbleBinding) bindings[4]
            , (View) bindings[6]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.imageCountdown.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // With both variables still null, the first pass hides both buttons and shows the
        // countdown image and narrator bubble.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks used by executeBindings (0xa and 0xc), so a full
                // refresh rebinds both the visibility group and the model group.
                mDirtyFlags = 0x8L;
        }
        // The nested narrator binding is invalidated as well, so it refreshes in the same pass.
        this.narratorBubble.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, even when this binding's own
        // mask is zero.
        if (narratorBubble.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable PressableImageTouchListener Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x4 selects the model group, mask 0xc, in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            // Bit 0x2 selects the visibility group, mask 0xa, in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false, so the caller can tell the variable is not part of this
        // layout. A value of the wrong type fails the cast with ClassCastException.
        if (BR.model == variableId) {
            setModel((PressableImageTouchListener) variable);
        } else if (BR.visible == variableId) {
            setVisible((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the only one the constructor reserves, and its changes arrive here
            // as the narrator binding.
            case 0 :
                return onChangeNarratorBubble((BaseNarratorBubbleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNarratorBubble(BaseNarratorBubbleBinding NarratorBubble, int fieldId) {
        // Only fieldId 0 is handled: it marks bit 0x1 and returns true, so the base class requests
        // a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and zeroed in one locked step, so a setter that runs after the snapshot
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean visible = this.visible;
        int leftButtonVisibility = 0;
        PressableImageTouchListener model = this.model;
        int leftButtonVisibility1 = 0;
        int modelNormalImageRes = 0;

        // safeUnbox turns a null visible into false. Example: visible = true makes both buttons
        // VISIBLE and the countdown and bubble GONE, while visible = null or false gives the
        // opposite.
        if ((dirtyFlags & 0xaL) != 0) {
                // read safeUnbox(visible)
                boolean visibleJavaLangObjectNull = ViewDataBinding.safeUnbox(visible);
            if((dirtyFlags & 0xaL) != 0) {
                if(visibleJavaLangObjectNull) {
                        // These extra bits are set only on the local copy, and no later check in
                        // this method reads bits above 0x8.
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

                // read safeUnbox(visible) ? View.VISIBLE : View.GONE
                leftButtonVisibility1 = (ViewDataBinding.safeUnbox(visible)) ? View.VISIBLE : View.GONE;
                // read safeUnbox(visible) ? View.GONE : View.VISIBLE
                leftButtonVisibility = (ViewDataBinding.safeUnbox(visible)) ? View.GONE : View.VISIBLE;
        }
        // With a null model the image resource stays 0, and the listener passed below is null.
        if ((dirtyFlags & 0xcL) != 0) {
                if (model != null) {
                    // read model.getNormalImageRes()
                    modelNormalImageRes = model.getNormalImageRes();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.leftButton.setVisibility(leftButtonVisibility1);
            this.rightButton.setVisibility(leftButtonVisibility1);
            this.imageCountdown.setVisibility(leftButtonVisibility);
            this.narratorBubble.getRoot().setVisibility(leftButtonVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Both buttons receive the same image resource and the same listener object.
            ViewUtils.setImageResource(this.leftButton, modelNormalImageRes);
            ViewUtils.setTouchListener(this.leftButton, model);
            ViewUtils.setImageResource(this.rightButton, modelNormalImageRes);
            ViewUtils.setTouchListener(this.rightButton, model);
        }
        // The nested binding runs on every pass, after this binding's own views are updated.
        executeBindingsOn(narratorBubble);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): narratorBubble
        flag 1 (0x2L): visible
        flag 2 (0x4L): model
        flag 3 (0x8L): null
        flag 4 (0x10L): safeUnbox(visible) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): safeUnbox(visible) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): safeUnbox(visible) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): safeUnbox(visible) ? View.GONE : View.VISIBLE
       flag mapping end*/
}
