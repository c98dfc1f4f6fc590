/*
 * Binds a card layout containing a prompt text, a VisualizerView and a record button, passing them
 * to VisualizerBaseBinding, which exposes the card, the visualizer and the button. There are no
 * variables and no observed fields, so the binding itself never writes to those views.
 * executeBindings only clears the flag that invalidateAll sets.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.VisualizerView;

public class TalkPromptBinding extends VisualizerBaseBinding  {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The prompt text, visualizer and record button go to slots 1, 2 and 3; the root card is slot
     * 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lets_talk_about_it, 1);
        sViewsWithIds.put(R.id.visualizer, 2);
        sViewsWithIds.put(R.id.record_button, 3);
    }

    private long mDirtyFlags = -1L;

    // Constructors
    public TalkPromptBinding (final DataBindingComponent bindingComponent, final View root) {
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TalkPromptBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The root card is passed as cardView, so the base field refers to the root view itself.
        super(
            bindingComponent,
            root,
            0,
            (TextView) bindings[1],
            (Button) bindings[3],
            (CardView) bindings[0],
            (VisualizerView) bindings[2]);
        // Runs after super() because cardView is assigned in the base constructor.
        cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so every id is rejected.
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
