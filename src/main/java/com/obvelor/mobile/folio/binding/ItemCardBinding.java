/*
 * Binds a card layout holding an item image and a title, and exposes both views through
 * ImageTitleBinding. There are no variables and no observed fields, so setVariable rejects every
 * id, onFieldChange ignores changes and executeBindings only clears the flag. The binding itself
 * never writes to the views.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;

public class ItemCardBinding extends ImageTitleBinding  {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The image goes to slot 1 and the title to slot 2; slot 0 is the root card.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_image, 1);
        sViewsWithIds.put(R.id.item_title, 2);
    }

    private long mDirtyFlags = -1L;
    private final CardView cardView;

    // Constructors
    public ItemCardBinding (final DataBindingComponent bindingComponent, final View root) {
        // Three slots: the root plus the two id-mapped views.
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemCardBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        setRootTag(root);

        // Sets bit 0x1, so hasPendingBindings is true until the first executeBindings clears it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId
            , Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // There is nothing to update, so clearing the flags under the lock is the whole pass.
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
