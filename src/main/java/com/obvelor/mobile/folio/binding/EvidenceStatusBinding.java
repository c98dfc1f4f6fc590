/*
 * Binds the evidence status screen: a CoordinatorLayout root with an app bar, toolbar, empty-list
 * label, scroll view and RecyclerView. Each of these is located by id and passed to
 * EvidenceListBinding. There are no variables or observed fields, so setVariable returns false for
 * every id and onFieldChange never marks anything dirty. The only binding work is clearing the
 * flag set by invalidateAll.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelor.mobile.folio.R;
import com.google.android.material.appbar.AppBarLayout;

public class EvidenceStatusBinding extends EvidenceListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers must match the indexes cast in the private constructor. mapBindings is told to
   * use 6 slots, and slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar_layout, 1);
    sViewsWithIds.put(R.id.evidence_status_toolbar, 2);
    sViewsWithIds.put(R.id.evidence_status_no_items_label, 3);
    sViewsWithIds.put(R.id.evidence_status_scroll_view, 4);
    sViewsWithIds.put(R.id.listview, 5);
  }

  private final CoordinatorLayout rootLayout;

  /**
   * Stays -1 until the constructor's invalidateAll sets it to 0x1. hasPendingBindings reports true
   * until executeBindings zeroes it.
   */
  private long dirtyFlags = -1;

  public EvidenceStatusBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private EvidenceStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are cast in the order EvidenceListBinding declares, not in slot order: app bar 1,
    // label 3, scroll view 4, toolbar 2, list 5.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (TextView) bindings[3]
        , (ScrollView) bindings[4]
        , (Toolbar) bindings[2]
        , (RecyclerView) bindings[5]
        );

    rootLayout = (CoordinatorLayout) bindings[0];
    rootLayout.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return (dirtyFlags != 0);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
