/*
 * Binds the write-thoughts card by finding the card root, the write_thoughts text and the
 * start_writing edit field, and passing them to EditTextPairBinding. It declares no variables or
 * observed fields, so setVariable and onFieldChange always return false. It tracks only one
 * invalidate bit, which executeBindings clears without touching any view.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;

public class WriteThoughtsBinding extends EditTextPairBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 holds the write_thoughts TextView and slot 2 the start_writing EditText; together
        // with the root at 0, mapBindings needs an array of size 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.write_thoughts, 1);
        sViewsWithIds.put(R.id.start_writing, 2);
    }
    // views
    private final CardView cardView;
    // pending change bits; -1 marks everything as changed
    private long mDirtyFlags = -1L;

    public WriteThoughtsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WriteThoughtsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The EditText comes first in EditTextPairBinding's parameters. If the view in a slot is
        // not of the cast type, a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (EditText) bindings[2]
            , (TextView) bindings[1]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since nothing here can change independently.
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views; clearing the flags makes hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }
}
