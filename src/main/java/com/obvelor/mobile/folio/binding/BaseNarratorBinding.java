/*
 * Declares a narrator screen with previous and next image buttons, a preview image and an included
 * speech-bubble binding, plus two touch-listener variables for the buttons.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;

public abstract class BaseNarratorBinding extends ViewDataBinding {
    public final ImageButton previousButton;

    public final ImageButton nextButton;

    public final ImageView previewImage;

    public final BaseNarratorBubbleBinding bubble;

    /**
     * NarratorBinding binds this to previousButton and binds secondaryState to nextButton.
     */
    protected PressableImageTouchListener primaryState;

    protected PressableImageTouchListener secondaryState;

    protected BaseNarratorBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton previousButton, ImageButton nextButton, ImageView previewImage, BaseNarratorBubbleBinding bubble) {
        super(_bindingComponent, _root, _localFieldCount);

        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.previewImage = previewImage;
        this.bubble = bubble;
        // Registers the bubble as a child binding, so any rebind the bubble requests is routed
        // through this parent binding.
        setContainedBinding(bubble);
    }

    public abstract void setPrimaryState(PressableImageTouchListener primaryState);

    public abstract void setSecondaryState(PressableImageTouchListener secondaryState);
}
