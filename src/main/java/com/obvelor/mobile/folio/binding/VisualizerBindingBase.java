/*
 * Base binding for a recording visualizer layout that exposes two image buttons, an icon image, a
 * status text and the visualizer view, plus a bindable RecordingViewModel. The model field has no
 * getter here, and the implementation's setter is where it is registered, stored and scheduled for
 * a rebind.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.RecordingViewModel;
import com.obvelor.mobile.folio.ui.VisualizerView;

abstract public class VisualizerBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageButton leftButton;
  @NonNull
  public final ImageButton rightButton;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final VisualizerView visualizer;
  /**
   * Protected so the subclass can read it during executeBindings.
   */
  @Bindable
  protected RecordingViewModel model;

  protected VisualizerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageButton leftButton, ImageButton rightButton,
                                  ImageView iconImage, TextView statusText,
                                  VisualizerView visualizer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.iconImage = iconImage;
    this.statusText = statusText;
    this.visualizer = visualizer;
  }

  public abstract void setModel(@Nullable RecordingViewModel model);

}
