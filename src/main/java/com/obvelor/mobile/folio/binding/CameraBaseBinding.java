/*
 * Abstract base for the camera screen binding. It exposes the two image buttons and the included
 * narrator bubble binding, and holds the viewModel and visible values that a subclass's
 * setVariable fills in.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.widget.AutoFitTextureView;

public abstract class CameraBaseBinding extends ViewDataBinding {
    public final ImageButton leftButton;
    public final ImageButton rightButton;
    public final com.obvelor.mobile.folio.binding.BaseNarratorBubbleBinding narratorBubble;
    protected PressableImageTouchListener mViewModel;
    protected Boolean mVisibleFlag;


    protected CameraBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton leftButton
        , ImageButton rightButton
        , AutoFitTextureView cameraPreview
        , ImageView imageCountdown
        , com.obvelor.mobile.folio.binding.BaseNarratorBubbleBinding narratorBubble
        , View viewFlash
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.narratorBubble = narratorBubble;
        // Links the bubble to this binding as its container, so that a rebind requested by the
        // bubble is routed through this parent.
        setContainedBinding(this.narratorBubble);
    }
}
