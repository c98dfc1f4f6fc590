/*
 * Binds the course confirmation layout to a ConfirmationViewModel: the model's confirmation
 * message goes into courseNameText and its org unit code into courseCodeText. setViewModel
 * registers the model as observed field 0, so later property changes arrive through onFieldChange
 * and onChangeViewModel, which set one dirty bit per property. executeBindings then rewrites only
 * the text views whose bits are set: 0x1 for a new or wholly changed model, 0x2 and 0x4 for the
 * two properties, and 0x8 for a full rebind.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.ConfirmationViewModel;

import net.cachapa.expandablelayout.ExpandableLayout;

public class CourseChangeBinding extends CourseSwitchBinding  {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 16 come from ids; slots 0, 1 and 2 hold the root and the two course text views,
     * taken from tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_class, 3);
        sViewsWithIds.put(R.id.top_guideline, 4);
        sViewsWithIds.put(R.id.mid_guideline, 5);
        sViewsWithIds.put(R.id.divider_line_top, 6);
        sViewsWithIds.put(R.id.wrong_course, 7);
        sViewsWithIds.put(R.id.change_course, 8);
        sViewsWithIds.put(R.id.divider_line_middle, 9);
        sViewsWithIds.put(R.id.advanced_title, 10);
        sViewsWithIds.put(R.id.divider_line_bottom, 11);
        sViewsWithIds.put(R.id.expandable_content, 12);
        sViewsWithIds.put(R.id.switch_layout, 13);
        sViewsWithIds.put(R.id.text_prompt, 14);
        sViewsWithIds.put(R.id.button_proceed, 15);
        sViewsWithIds.put(R.id.close_button, 16);
    }

    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    // Constructors
    public CourseChangeBinding (final DataBindingComponent bindingComponent, final View root) {
        // 17 slots, one past the highest id slot, 16.
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private CourseChangeBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 is the number of observed fields, needed because the view model is registered at
        // local field 0.
        super(bindingComponent, root, 1
            ,(TextView) bindings[10]
            ,(Button) bindings[15]
            ,(Button) bindings[8]
            ,(ImageView) bindings[16]
            ,(View) bindings[11]
            ,(View) bindings[9]
            ,(View) bindings[6]
            ,(ExpandableLayout) bindings[12]
            ,(ImageView) bindings[3]
            ,(Guideline) bindings[5]
            ,(LinearLayout) bindings[13]
            ,(TextView) bindings[1]
            ,(TextView) bindings[2]
            ,(TextView) bindings[14]
            ,(Guideline) bindings[4]
            ,(Button) bindings[7]
            );
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        courseNameText.setTag(null);
        courseCodeText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    // Marks the bindings of the changed view model property as dirty
    private boolean onChangeViewModel(ConfirmationViewModel viewModel, int fieldId) {
        // Field id 0 means the whole model changed, so both texts are refreshed through bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Property 7 sets 0x2, and only the name-text mask 0xb includes that bit.
        if (fieldId == 7) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Property 9 sets 0x4, and only the code-text mask 0xd includes it; for example, 0x4 & 0xb
        // = 0, so the name text is left alone.
        if (fieldId == 9) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Returning false tells the framework that other properties need no rebind.
        return false;
    }

    // Getters / Setters
    @Override
    public void setViewModel(ConfirmationViewModel viewModel) {
        // Moves observation to the new model and drops the old one before the field is stored;
        // passing null only stops observing.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ConfirmationViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId
            , Object object, int fieldId) {
        // Only local field 0, the view model, is ever registered here.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((ConfirmationViewModel) object, fieldId);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model both strings stay null, so the text views are cleared rather than
        // skipped.
        final ConfirmationViewModel model = viewModel;
        String nameText = null;
        String codeText = null;

        // 0xf is the union of all bits; the inner masks decide which getter is worth calling.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0 && model != null) {
                nameText = model.getConfirmationMessage();
            }
            if ((dirtyFlags & 0xdL) != 0 && model != null) {
                codeText = model.getOrgUnitCode();
            }
        }
        // Writing uses the same masks as reading, so a view is only set from a string fetched in
        // this pass.
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(courseNameText, nameText);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(courseCodeText, codeText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 lies in both 0xb and 0xd, so a full rebind refreshes both texts.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
