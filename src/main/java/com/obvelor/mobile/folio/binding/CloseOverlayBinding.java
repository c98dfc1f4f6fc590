/*
 * Binds an overlay layout of a FrameLayout root, a frame, a close image and a scrim, and sends
 * taps on the scrim to a MultiTapExitDetector. setHandler stores the detector and marks the
 * binding dirty. executeBindings attaches the scrim's one click listener when the full-invalidate
 * bit 0x2 is set. Each tap then reaches onPositionClicked, which reads the current handler at that
 * moment, so replacing the handler needs no rebind.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.listener.ClickHandler;
import com.obvelor.mobile.folio.presentation.MultiTapExitDetector;

public class CloseOverlayBinding extends OverlayBinding implements ClickHandler.Callback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout ids to mapBindings slots: frame_main to 2 and close_button to 3. Slot 0 is the
   * root, and slot 1, the scrim, is not keyed by id.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.frame_main, 2);
    sViewsWithIds.put(R.id.close_button, 3);
  }

  private final FrameLayout rootLayout;

  private final View.OnClickListener scrimClickListener;

  /**
   * setHandler sets bit 0x1 and invalidateAll sets bit 0x2, but only 0x2 makes executeBindings
   * attach the listener. The value is guarded by this object's lock.
   */
  private long dirtyFlags = -1;

  public CloseOverlayBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CloseOverlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (FrameLayout) bindings[2]
        , (View) bindings[1]
        );

    rootLayout = (FrameLayout) bindings[0];
    rootLayout.setTag(null);
    scrim.setTag(null);
    setRootTag(root);
    // Id 1 comes back as handlerId in onPositionClicked.
    scrimClickListener = new ClickHandler(this, 1);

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
    if (BR.handler == variableId) {
      setHandler((MultiTapExitDetector) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setHandler(MultiTapExitDetector Handler) {
    this.handler = Handler;
    synchronized(this) {
      dirtyFlags |= 0x1;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      // Copying and clearing under the lock means a setHandler that runs during this pass sets its
      // bit on the cleared field and requests another rebind, so the change is not lost.
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
        this.scrim.setOnClickListener(scrimClickListener);
    }
  }

  @Override
  public final void onPositionClicked(int handlerId, View view) {
        // A null handler drops the tap. handlerId is not checked because the scrim listener is the
        // only one.
        MultiTapExitDetector exitHandler = handler;
        if (exitHandler != null) {
            exitHandler.registerTap();
        }
  }
}
