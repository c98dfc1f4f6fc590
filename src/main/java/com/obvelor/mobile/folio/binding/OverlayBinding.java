/*
 * Base for an overlay with a close image and a scrim. It holds a MultiTapExitDetector handler that
 * the concrete binding sets through setHandler and calls when the scrim is tapped.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.MultiTapExitDetector;

public abstract class OverlayBinding extends ViewDataBinding {
  public final ImageView closeButton;
  public final View scrim;

  protected MultiTapExitDetector handler;

  /**
   * frameMain is accepted but not stored.
   */
  protected OverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, FrameLayout frameMain, View scrim) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.scrim = scrim;
  }

  public abstract void setHandler(MultiTapExitDetector handler);
}
