/*
 * Provides the shared fields for scanning layouts: the preview, image and button views, a card,
 * the status text, the included narrator bubble binding and a TextValidationProcessor view model.
 * Each subclass supplies the views its layout has and implements setViewModel to register the
 * model and bind its values. BarCodeCompactBinding passes null for scanImage, so callers cannot
 * assume every field is set.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.TextValidationProcessor;
import com.obvelor.mobile.folio.widget.BarCodePreview;

/**
 * Base binding for views which structure themselves around scanning
 * bar codes.
 */
public abstract class BarCodeBinding extends ViewDataBinding {
    public final BarCodePreview barCodePreview;
    public final ImageView scanImage;
    public final ImageView closeButton;
    public final BaseNarratorBubbleBinding narratorBubble;
    public final ImageView qrCodeImage;
    public final CardView scanYourCardText;
    public final TextView statusText;

    /**
     * Written only by a subclass setViewModel; it may be null, and subclasses then leave the
     * model-driven views at their defaults.
     */
    protected TextValidationProcessor viewModel;

    protected BarCodeBinding(final Object bindingComponent, final View root, final int localFieldCount,
                             final BarCodePreview barCodePreview, final ImageView scanImage,
                             final ImageView closeButton, final BaseNarratorBubbleBinding narratorBubble,
                             final ImageView qrCodeImage, final CardView scanYourCard,
                             final TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.barCodePreview = barCodePreview;
        this.scanImage = scanImage;
        this.closeButton = closeButton;
        this.narratorBubble = narratorBubble;
        // Makes this binding the container of the included bubble binding, so the bubble is driven
        // together with this binding instead of on its own.
        setContainedBinding(this.narratorBubble);
        this.qrCodeImage = qrCodeImage;
        this.scanYourCardText = scanYourCard;
        this.statusText = statusText;
    }

    public TextValidationProcessor getViewModel() {
        return viewModel;
    }

    /**
     * Implementations register the model for change events, store it in viewModel and request a
     * rebind.
     */
    public abstract void setViewModel(TextValidationProcessor viewModel);
}
