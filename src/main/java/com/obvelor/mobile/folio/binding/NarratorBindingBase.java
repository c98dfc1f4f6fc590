/*
 * Base binding for a narrator layout that keeps the two image buttons and a bindable
 * touch-listener model. The constructor also receives a monster image and a text bubble but stores
 * neither, so those views cannot be reached through this binding.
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

import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;

abstract public class NarratorBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageButton leftButton;
  @NonNull
  public final ImageButton rightButton;
  @Bindable
  protected PressableImageTouchListener model;

  protected NarratorBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageButton leftButton, ImageButton rightButton,
                                ImageView imageMonster, TextView textBubble) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  /**
   * The implementation stores the model and schedules a rebind; this class has no getter for it.
   */
  public abstract void setModel(@Nullable PressableImageTouchListener model);

}
