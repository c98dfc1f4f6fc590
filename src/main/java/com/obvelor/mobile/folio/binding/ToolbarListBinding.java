/*
 * Base binding that passes its arguments on to ViewDataBinding. It keeps none of the list or
 * toolbar views it receives.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarListBinding extends ViewDataBinding {

  protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
