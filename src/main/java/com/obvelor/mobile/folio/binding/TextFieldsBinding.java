/*
 * Holds three text views and an EvidenceStatusText item model for subclasses to bind. Subclasses
 * supply the views and set the model through setItemModel.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.file.EvidenceStatusText;

public abstract class TextFieldsBinding extends ViewDataBinding {
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;

    /**
     * Set through the subclass setItemModel and read by that subclass when binding.
     */
    protected EvidenceStatusText itemModel;

    protected TextFieldsBinding(final Object bindingComponent, final View root, final int localFieldCount,
                                final TextView primaryText, final TextView secondaryText,
                                final TextView tertiaryText) {
        super(bindingComponent, root, localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    /**
     * Each implementation decides how the model's values reach the three text views.
     */
    public abstract void setItemModel(EvidenceStatusText itemModel);
}
