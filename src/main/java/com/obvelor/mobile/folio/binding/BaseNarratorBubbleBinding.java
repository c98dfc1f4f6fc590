/*
 * Exposes the bubble text view of a narrator speech-bubble layout; the binding has no bound
 * variables.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseNarratorBubbleBinding extends ViewDataBinding {
    /**
     * The only view handle this class exposes.
     */
    public final TextView bubbleText;

    protected BaseNarratorBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView narratorImage, TextView bubbleText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.bubbleText = bubbleText;
    }
}
