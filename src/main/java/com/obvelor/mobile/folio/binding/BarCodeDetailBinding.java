/*
 * Binds the detailed scan layout the same way as the compact one, and also shows scanImage only
 * when the model's isRequired is true. The flag bits are 0x1 bubble, 0x2 model set, 0x4 model
 * field 10, 0x8 model field 11 and 0x10 full invalidate. executeBindings uses separate masks, so
 * each model field updates only its own view. It then runs the included bubble's bindings.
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

public class BarCodeDetailBinding extends BarCodeBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the root at 0, statusText at 1, scanImage at 2, the bubble include at 3,
        // and the id-mapped views at 4 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"layout_narrator_bubble"},
            new int[]{3}, new int[]{R.layout.layout_narrator_bubble});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bar_code_preview, 4);
        sViewsWithIds.put(R.id.scan_your_card_text, 5);
        sViewsWithIds.put(R.id.qr_code_img, 6);
        sViewsWithIds.put(R.id.close_button, 7);
    }
    // views
    private final ConstraintLayout rootLayout;
    // pending change bits; -1 marks everything as changed
    private long mDirtyFlags = -1L;

    public BarCodeDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BarCodeDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (BarCodePreview) bindings[4]
            , (ImageView) bindings[2]
            , (ImageView) bindings[7]
            , (BaseNarratorBubbleBinding) bindings[3]
            , (ImageView) bindings[6]
            , (CardView) bindings[5]
            , (TextView) bindings[1]
            );
        // scanImage, the root and statusText are found by tag rather than id, so their tags are
        // cleared once the views are held.
        this.scanImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside both the 0x16 and 0x1a masks, so a full invalidate refreshes
                // both the message and the scan image visibility.
                mDirtyFlags = 0x10L;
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
        if (narratorBubble.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            // Field 10 sets 0x4, which only the message mask 0x16 includes.
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Field 11 sets 0x8, which only the visibility mask 0x1a includes.
            case 11: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(TextValidationProcessor ViewModel) {
        // Registers the new model in observable slot 1, so its change events reach
        // onChangeViewModel.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelMessage = null;
        boolean viewModelIsRequired = false;
        int viewModelIsRequiredViewVISIBLEViewINVISIBLE = 0;
        TextValidationProcessor viewModel = this.viewModel;

        // 0x1e covers every bit except the bubble bit 0x1, so a bubble-only change skips both
        // model reads.
        if ((dirtyFlags & 0x1eL) != 0) {


            // 0x16 is 0x2 | 0x4 | 0x10: the message is re-read on a new model, a field 10 change
            // or a full invalidate.
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
            }
            // 0x1a is 0x2 | 0x8 | 0x10. With a null model, isRequired stays false and scanImage
            // becomes INVISIBLE, keeping its space in the layout rather than being removed.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRequired
                        viewModelIsRequired = viewModel.isRequired();
                    }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelIsRequired) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.isRequired ? View.VISIBLE : View.INVISIBLE
                    viewModelIsRequiredViewVISIBLEViewINVISIBLE = ((viewModelIsRequired) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        // For example, a field 11 change alone gives flags 0x8: 0x8 & 0x1a is nonzero, so
        // visibility updates, while 0x8 & 0x16 is 0, so statusText is left as is.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.scanImage.setVisibility(viewModelIsRequiredViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, viewModelMessage);
        }
        // Runs the bubble's pending bindings after this binding's own.
        ViewDataBinding.executeBindingsOn(narratorBubble);
    }
}
