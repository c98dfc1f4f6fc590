/*
 * Base for a label layout. It exposes the label TextView, and the icon ImageView argument is
 * received but not stored.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {
  public final TextView label;

  protected LabelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }
}
