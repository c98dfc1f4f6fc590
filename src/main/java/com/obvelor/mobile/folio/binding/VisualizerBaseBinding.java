/*
 * Abstract base holding the record button, the card and the VisualizerView that a subclass maps,
 * exposing them as public final fields for callers to configure.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.ui.VisualizerView;

public abstract class VisualizerBaseBinding extends ViewDataBinding {
    public final Button recordButton;

    public final CardView cardView;

    public final VisualizerView visualizer;

    protected VisualizerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView, Button button, CardView cardView, VisualizerView visualizer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recordButton = button;
        this.cardView = cardView;
        this.visualizer = visualizer;
    }
}
