/*
 * Binds a list screen whose CoordinatorLayout root holds a toolbar, a RecyclerView and a progress
 * bar, and hands those three views to FolioListBinding. There are no variables and no observed
 * fields, so setVariable rejects every id and onFieldChange never marks anything. executeBindings
 * only clears the flag that the constructor's invalidateAll set.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelor.mobile.folio.R;

public class ContentFolioListBinding extends FolioListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 3 of the mapBindings array hold the toolbar, list and progress bar by id. Slot 0 is
   * the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.listview, 2);
    sViewsWithIds.put(R.id.progress_bar, 3);
  }

  private final CoordinatorLayout rootLayout;

  /**
   * Starts at -1, and the constructor's invalidateAll narrows it to 0x1.
   */
  private long dirtyFlags = -1;

  public ContentFolioListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ContentFolioListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (ProgressBar) bindings[3]
        , (Toolbar) bindings[1]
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
    // No views are updated here. Zeroing the flag is what makes hasPendingBindings return false
    // after the first pass.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
