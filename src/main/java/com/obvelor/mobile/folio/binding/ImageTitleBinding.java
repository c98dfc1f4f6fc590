/*
 * Abstract base exposing an image view and a title text view, which subclasses pass in from their
 * mapped views; it adds no binding logic.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTitleBinding extends ViewDataBinding {
    public final ImageView imageView;

    public final TextView titleText;

    protected ImageTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
    }
}
