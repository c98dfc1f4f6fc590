/*
 * Binds a layout whose root is a card holding one edit text, and exposes that edit text through
 * the inherited artifactTitle field. It has no variables and no observed fields, so setVariable
 * rejects every id and executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;

public class ArtifactTitleBinding extends EditTextBinding  {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the edit text's id to slot 1 of the bindings array; slot 0 is the root card.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.artifact_title, 1);
    }

    private long mDirtyFlags = -1L;
    private final CardView cardView;

    // Constructors
    public ArtifactTitleBinding (final DataBindingComponent bindingComponent, final View root) {
        // Two slots are allocated: index 0 for the root and index 1 for the id-mapped edit text.
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }


    private ArtifactTitleBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (EditText) bindings[1]);
        cardView = (CardView) bindings[0];
        // Clears the tag the layout carried so mapBindings could find the root view.
        cardView.setTag(null);
        setRootTag(root);

        // Marks the binding dirty, so hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id because this layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId
            , Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
