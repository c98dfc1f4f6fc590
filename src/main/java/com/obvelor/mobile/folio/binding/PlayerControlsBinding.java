/*
 * Abstract base for control-pad layouts. It exposes two image buttons, an image and a label text
 * view as public fields, and holds the PressableImageTouchListener view model. Subclasses must
 * implement setViewModel, which MonsterControlsBinding does by storing the model and scheduling a
 * rebind.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;

public abstract class PlayerControlsBinding extends ViewDataBinding {
    public final ImageButton leftButton;
    public final ImageButton rightButton;
    public final ImageView imageView;
    public final TextView textZzz;
    protected PressableImageTouchListener mViewModel;


    protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton leftButton
        , ImageButton rightButton
        , ImageView imageView
        , TextView labelView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.imageView = imageView;
        // The labelView argument is exposed under the name textZzz.
        this.textZzz = labelView;
    }
    public abstract void setViewModel(PressableImageTouchListener ViewModel);
}
