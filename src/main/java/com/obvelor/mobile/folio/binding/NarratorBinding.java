/*
 * Binds a narrator layout whose previous and next buttons take their icon and touch behavior from
 * two PressableImageTouchListener variables, and which includes a speech-bubble layout with its
 * own binding. The dirty bits are 0x1 for a bubble change, 0x2 for primaryState, 0x4 for
 * secondaryState and 0x8 for a full pass; setters OR in their bit and request a rebind.
 * executeBindings updates previousButton when 0x2 or 0x8 is set and nextButton when 0x4 or 0x8 is
 * set, then always runs the bubble's pending bindings. invalidateAll and hasPendingBindings also
 * reach the bubble, so the two bindings rebind and report pending work as one unit.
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

public class NarratorBinding extends BaseNarratorBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;

    static {
        // Layout index 0 includes layout_narrator_bubble, whose binding lands in slot 3.
        // image_preview is found by id and placed in slot 4, and slots 1 and 2 hold the tagged
        // buttons.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(0, new String[]{"layout_narrator_bubble"}, new int[]{3}, new int[]{R.layout.layout_narrator_bubble});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.image_preview, 4);
    }

    public NarratorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private NarratorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageButton) bindings[1], (ImageButton) bindings[2], (ImageView) bindings[4], (BaseNarratorBubbleBinding) bindings[3]);

        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }

        // The included bubble counts as pending work too, so a caller that waits for all bindings
        // also waits for the bubble.
        if (bubble.hasPendingBindings()) return true;

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
        }

        // Invalidates the child as well, so a full pass redraws the bubble along with the buttons.
        bubble.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.primaryState == variableId) {
            setPrimaryState((PressableImageTouchListener) variable);
        } else if (BR.secondaryState == variableId) {
            setSecondaryState((PressableImageTouchListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBubble((BaseNarratorBubbleBinding) object, fieldId);
        }

        return false;
    }

    private boolean onChangeBubble(BaseNarratorBubbleBinding bubble, int fieldId) {
        // Field id 0 means the whole bubble object changed; any other property id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPrimaryState(PressableImageTouchListener primaryState) {
        this.primaryState = primaryState;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);

        super.requestRebind();
    }

    @Override
    public void setSecondaryState(PressableImageTouchListener secondaryState) {
        this.secondaryState = secondaryState;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        PressableImageTouchListener primaryState = this.primaryState;
        // An icon id stays 0 when its state is null. For example, setSecondaryState(null) sets
        // 0x4, so nextButton receives icon 0 and a null touch listener, and previousButton is left
        // untouched.
        int primaryIcon = 0;
        PressableImageTouchListener secondaryState = this.secondaryState;
        int secondaryIcon = 0;

        if (((dirtyFlags & 0xaL) != 0) && primaryState != null) {
            primaryIcon = primaryState.getNormalImageRes();
        }
        if (((dirtyFlags & 0xcL) != 0) && secondaryState != null) {
            secondaryIcon = secondaryState.getNormalImageRes();
        }

        // set primary state button
        if ((dirtyFlags & 0xaL) != 0) {
            ViewUtils.setImageResource(this.previousButton, primaryIcon);
            ViewUtils.setTouchListener(this.previousButton, primaryState);
        }

        // set secondary state button
        if ((dirtyFlags & 0xcL) != 0) {
            ViewUtils.setImageResource(this.nextButton, secondaryIcon);
            ViewUtils.setTouchListener(this.nextButton, secondaryState);
        }

        // Runs the bubble's bindings on every pass, whatever this binding's flags are.
        ViewDataBinding.executeBindingsOn(this.bubble);
    }
}
