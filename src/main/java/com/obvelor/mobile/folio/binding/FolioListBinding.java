/*
 * Base for a list screen binding. It holds the RecyclerView, progress bar and toolbar as public
 * final fields for the concrete binding.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FolioListBinding extends ViewDataBinding {
  public final RecyclerView listview;
  public final ProgressBar progressBar;
  public final Toolbar toolbar;

  /**
   * Arguments are taken in list, progress bar, toolbar order. The list is stored in the field
   * named listview.
   */
  protected FolioListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView, ProgressBar progressBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listview = listView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }
}
