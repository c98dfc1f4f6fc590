/*
 * Binds a layout of a FrameLayout root and one WebView, located by the web_view id, for
 * WebViewBindingBase. It declares one observed local field, which onFieldChange treats as a
 * LoginUrlViewModel. Any property change in that view model sets dirty bit 0x1. executeBindings
 * updates no views and only clears the flags, so such a change passes through a rebind pass with
 * nothing to apply.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.LoginUrlViewModel;

public class WebViewBinding extends WebViewBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.web_view, 1);
  }

  private final FrameLayout rootLayout;

  /**
   * Bit 0x1 marks a view model change and bit 0x2 a full invalidate. Both are cleared together in
   * executeBindings.
   */
  private long dirtyFlags = -1;

  public WebViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 gives one observable slot, field 0, which onFieldChange dispatches
    // on.
    super(bindingComponent, root, 1
        , (WebView) bindings[1]
        );

    rootLayout = (FrameLayout) bindings[0];
    rootLayout.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2;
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
    switch (localFieldId) {
        case 0 :
            // An object registered as field 0 must be a LoginUrlViewModel, or this cast throws
            // ClassCastException.
            return onChangeViewModel((LoginUrlViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(LoginUrlViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      // 0 stands for a change of any property
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
