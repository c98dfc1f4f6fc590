/*
 * Binds the mode-selection home screen and turns clicks on four of its views into
 * ModeSelectionViewModel calls. The constructor maps sixteen view slots, hands them to
 * FolioActionsBinding and creates four ClickHandler listeners with ids 1 to 4. executeBindings
 * attaches those listeners once the full-invalidate bit 0x2 is set. setHandler registers the view
 * model as observed local field 0, so a property change in it calls onFieldChange. Clicks reach
 * onPositionClicked, which reads the handler at that moment and dispatches on the listener id.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.listener.ClickHandler;
import com.obvelor.mobile.folio.presentation.ModeSelectionViewModel;

public class FolioHomeBinding extends FolioActionsBinding implements ClickHandler.Callback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout ids to mapBindings slots. The slot numbers must match the indexes cast in the
   * private constructor.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.initial_background_image, 5);
    sViewsWithIds.put(R.id.icon_folio, 6);
    sViewsWithIds.put(R.id.app_logo_name, 7);
    sViewsWithIds.put(R.id.folio_objectives, 8);
    sViewsWithIds.put(R.id.guideline_center, 9);
    sViewsWithIds.put(R.id.button_4plus, 10);
    sViewsWithIds.put(R.id.button_k3, 11);
    sViewsWithIds.put(R.id.about_barrier, 12);
    sViewsWithIds.put(R.id.button_about, 13);
    sViewsWithIds.put(R.id.button_export, 14);
    sViewsWithIds.put(R.id.button_help, 15);
  }

  private final FrameLayout rootLayout;

  /**
   * Each listener carries the id that onPositionClicked switches on: 1 calls selectClose, 2 calls
   * selectViewEvidence, 3 calls selectGallery and 4 calls selectRecordVideo.
   */
  private final View.OnClickListener closeClickListener;
  private final View.OnClickListener viewEvidenceClickListener;
  private final View.OnClickListener galleryClickListener;
  private final View.OnClickListener recordVideoClickListener;

  /**
   * Bit 0x1 means the handler was set or one of its properties changed, and bit 0x2 means a full
   * invalidate. Only 0x2 drives executeBindings.
   */
  private long dirtyFlags = -1;

  public FolioHomeBinding(DataBindingComponent bindingComponent, View root) {
    // Sixteen slots. 0 is the root, 1 to 4 are the shared-device, personal-device, at-home and close
    // views (not in sViewsWithIds), and 5 to 15 are keyed by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private FolioHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 1 because the handler is observed as field 0 through
    // updateRegistration in setHandler.
    super(bindingComponent, root, 1
        , (Barrier) bindings[12]
        , (TextView) bindings[7]
        , (Button) bindings[10]
        , (Button) bindings[13]
        , (Button) bindings[14]
        , (ImageButton) bindings[15]
        , (Button) bindings[11]
        , (ImageView) bindings[4]
        , (TextView) bindings[8]
        , (Guideline) bindings[9]
        , (ImageView) bindings[6]
        , (ImageView) bindings[5]
        , (Button) bindings[2]
        , (Button) bindings[3]
        , (Button) bindings[1]
        );

    closeButton.setTag(null);
    rootLayout = (FrameLayout) bindings[0];
    rootLayout.setTag(null);
    personalDevice.setTag(null);
    personalDeviceHome.setTag(null);
    sharedDevice.setTag(null);
    setRootTag(root);
    closeClickListener = new ClickHandler(this, 1);
    viewEvidenceClickListener = new ClickHandler(this, 2);
    galleryClickListener = new ClickHandler(this, 3);
    recordVideoClickListener = new ClickHandler(this, 4);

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
      setHandler((ModeSelectionViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field 0 is the handler registered in setHandler. Any other id is not observed here.
    switch (localFieldId) {
        case 0 :
            return onChangeHandler((ModeSelectionViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHandler(ModeSelectionViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      // 0 stands for a change of any property
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        // Returning true asks for a rebind. The listeners read the handler at click time, so a
        // property change only marks the flag.
        return true;
      }
    }
    return false;
  }

  @Override
  public void setHandler(ModeSelectionViewModel Handler) {
    // Registering before storing moves observation from the old view model to the new one.
    updateRegistration(0, Handler);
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
      this.dirtyFlags = 0;
    }
    // The views get listeners by id: sharedDevice takes id 1, personalDevice id 2,
    // personalDeviceHome id 3 and closeButton id 4. For example, a tap on sharedDevice ends in
    // selectClose, and a tap on closeButton ends in selectRecordVideo.
    if ((dirtyFlags & 0x2L) != 0) {
        this.sharedDevice.setOnClickListener(closeClickListener);
        this.personalDeviceHome.setOnClickListener(galleryClickListener);
        this.closeButton.setOnClickListener(recordVideoClickListener);
        this.personalDevice.setOnClickListener(viewEvidenceClickListener);
    }
  }

  @Override
  public final void onPositionClicked(int handlerId, View view) {
        // With a null handler the click is dropped. An id outside 1 to 4 matches no case and does
        // nothing.
        switch(handlerId) {
            case 1: {
                ModeSelectionViewModel modeSelectionHandler = handler;
                boolean handlerNotNull = (modeSelectionHandler) != null;
                if (handlerNotNull) {
                    modeSelectionHandler.selectClose();
                }
                break;
            }
            case 2: {
                ModeSelectionViewModel modeSelectionHandler = handler;
                boolean handlerNotNull = (modeSelectionHandler) != null;
                if (handlerNotNull) {
                    modeSelectionHandler.selectViewEvidence();
                }
                break;
            }
            case 3: {
                ModeSelectionViewModel modeSelectionHandler = handler;
                boolean handlerNotNull = (modeSelectionHandler) != null;
                if (handlerNotNull) {
                    modeSelectionHandler.selectGallery();
                }
                break;
            }
            case 4: {
                ModeSelectionViewModel modeSelectionHandler = handler;
                boolean handlerNotNull = (modeSelectionHandler) != null;
                if (handlerNotNull) {
                    modeSelectionHandler.selectRecordVideo();
                }
                break;
            }
        }
  }
}
