/*
 * Binds a student row: the student's name goes to a title text, and the selected flag both
 * activates the row container and checks its radio button. Each setter stores its value, sets a
 * dirty bit (0x1 for selection, 0x2 for the student) and requests a rebind. executeBindings then
 * updates only the views tied to the set bits, and 0x4 stands for a full rebind that covers both.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.util.ViewUtils;

public class StudentSelectionBinding extends SelectableItemBinding  {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image is found by id, into slot 3; the container, title and radio button are
        // slots 0 to 2, taken from tags.
        sViewsWithIds.put(R.id.image_view_student, 3);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout container;
    private final TextView titleText;
    private final RadioButton radioButton;

    // Constructors
    public StudentSelectionBinding (final DataBindingComponent bindingComponent, final View root) {
        // Four slots, one past the id-mapped slot 3.
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private StudentSelectionBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            ,(ImageView) bindings[3]
            );
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        radioButton = (RadioButton) bindings[2];
        radioButton.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    // Getters / Setters
    @Override
    public void setStudent(StudentModel student) {
        this.student = student;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.student == variableId) {
            setStudent((StudentModel) variable);
        } else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId
            , Object object, int fieldId) {
        return false;
    }
    @Override
    public void setSelected(Boolean selected) {
        this.selected = selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean activated = false;

        final Boolean selectedValue = selected;
        final StudentModel studentModel = student;
        // Calls getName only when bit 0x2 or 0x4 is set and a student exists; otherwise the title
        // becomes null if it is written at all.
        final String text1 = (dirtyFlags & 0x6) != 0 && studentModel != null
            ? studentModel.getName()
            : null;

        if ((dirtyFlags & 0x5) != 0) {
            // safeUnbox turns a null selection into false, so an unset row shows as not activated
            // and unchecked.
            activated = ViewDataBinding.safeUnbox(selectedValue);
        }
        if ((dirtyFlags & 0x5) != 0) {
            // The container and the radio button always take the same value. For example,
            // setSelected(true) sets 0x1, and 0x1 & 0x5 is nonzero, so both turn on, while 0x1 &
            // 0x6 = 0 leaves the title untouched.
            ViewUtils.setActivated(container, activated);
            CompoundButtonBindingAdapter.setChecked(radioButton, activated);
        }
        if ((dirtyFlags & 0x6) != 0) {
            TextViewBindingAdapter.setText(titleText,text1);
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
            // 0x4 lies in both masks 0x5 and 0x6, so the first pass writes the name, the
            // activation and the check state.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
