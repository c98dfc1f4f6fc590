/*
 * Binds the compact scan layout and keeps statusText showing the view model's message. Setting the
 * model, or a change event from the model or from the bubble, sets bits in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears those bits under the lock, reads the message
 * when a model-related bit is set, writes it to statusText, and then runs the bubble's own
 * bindings. This layout has no scan image, so scanImage stays null.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.TextValidationProcessor;
import com.obvelor.mobile.folio.widget.BarCodePreview;

public class BarCodeCompactBinding extends BarCodeBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the root at 0, statusText at 1, the bubble include (declared under the
        // root) at 2, and the four id-mapped views at 3 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"layout_narrator_bubble"},
            new int[]{2}, new int[]{R.layout.layout_narrator_bubble});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bar_code_preview, 3);
        sViewsWithIds.put(R.id.close_button, 4);
        sViewsWithIds.put(R.id.scan_your_card_text, 5);
        sViewsWithIds.put(R.id.qr_code_img, 6);
    }
    // views
    private final ConstraintLayout rootLayout;
    // pending change bits; -1 marks everything as changed
    private long mDirtyFlags = -1L;

    public BarCodeCompactBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BarCodeCompactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 2 gives slot 0 to the bubble and slot 1 to the view model, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (BarCodePreview) bindings[3]
            , null
            , (ImageView) bindings[4]
            , (BaseNarratorBubbleBinding) bindings[2]
            , (ImageView) bindings[6]
            , (CardView) bindings[5]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root and statusText have no entry in sViewsWithIds, so mapBindings finds them by
        // tag. Those tags are cleared once the views are held.
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 sits above the change bits (0x1 bubble, 0x2 model set, 0x4 model field 10).
                // Because 0x8 & 0xe is nonzero, a full invalidate alone still refreshes
                // statusText.
                mDirtyFlags = 0x8L;
        }
        // The bubble keeps its own dirty state, so it has to be invalidated as well.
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
        // Pending work in the included bubble counts as pending for this binding.
        if (narratorBubble.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it was not handled. A value of another type throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((TextValidationProcessor) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNarratorBubble((BaseNarratorBubbleBinding) variable, fieldId);
            case 1 :
                return onChangeViewModel((TextValidationProcessor) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeNarratorBubble(BaseNarratorBubbleBinding NarratorBubble, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x1 is outside the 0xe mask, so a bubble change alone does not re-read
                    // the message; the bubble is still refreshed through executeBindingsOn.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(TextValidationProcessor ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Field id 10 sets 0x4, which is inside 0xe, so the message is read again on the next
            // pass.
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(TextValidationProcessor ViewModel) {
        // Registers the new model in observable slot 1, so its later change events reach
        // onFieldChange with localFieldId 1.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a change that arrives during
            // the bind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelMessage = null;
        TextValidationProcessor viewModel = this.viewModel;

        // 0xe is 0x2 | 0x4 | 0x8, meaning a new model, a field 10 change or a full invalidate. A
        // null model leaves viewModelMessage null, and statusText is then set to null.
        if ((dirtyFlags & 0xeL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.statusText, viewModelMessage);
        }
        // The bubble's pending bindings run after this binding's own, on every pass.
        ViewDataBinding.executeBindingsOn(narratorBubble);
    }
}
