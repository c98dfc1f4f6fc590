/*
 * Base for an evidence list screen binding. It exposes the status label, RecyclerView, ScrollView
 * and toolbar as public final fields for the concrete binding.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class EvidenceListBinding extends ViewDataBinding {
  public final TextView statusLabel;
  public final RecyclerView listView;
  public final ScrollView scrollView;
  public final Toolbar toolbar;

  /**
   * The AppBarLayout argument is accepted but not stored. evidenceStatusNoItemsLabel is exposed as
   * statusLabel and listview as listView.
   */
  protected EvidenceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarLayout, TextView evidenceStatusNoItemsLabel, ScrollView scrollView,
      Toolbar toolbar, RecyclerView listview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusLabel = evidenceStatusNoItemsLabel;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.listView = listview;
  }
}
