/*
 * Base binding for a layout whose only exposed view is a FrameLayout, kept as the final container
 * field. It declares no bindable variables and passes the remaining constructor arguments to
 * ViewDataBinding.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class FrameLayoutBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  protected FrameLayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                   FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

}
