/*
 * Binds one evidence row: three TextViews under a ConstraintLayout show an EvidenceStatusText's
 * uploaded text, status text and title. setItemModel stores the model, sets dirty bit 0x1 and
 * requests a rebind. executeBindings then reads the three getters once and pushes them through
 * TextViewBindingAdapter.setText. sViewsWithIds is null, so no slot is looked up by view id.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.EvidenceStatusText;

public class EvidenceItemBinding extends TextFieldsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout rootLayout;

  /**
   * Bit 0x1 means a new item model and bit 0x2 means a full invalidate. The value is -1 until the
   * constructor's invalidateAll narrows it to 0x2.
   */
  private long dirtyFlags = -1;

  public EvidenceItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EvidenceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        );

    primaryText.setTag(null);
    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);
    secondaryText.setTag(null);
    tertiaryText.setTag(null);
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
  public void setItemModel(EvidenceStatusText itemModel) {
    this.itemModel = itemModel;
    synchronized(this) {
      dirtyFlags |= 0x1;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.itemModel == variableId) {
      setItemModel((EvidenceStatusText) variable);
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
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String itemModelStatusText = null;
    java.lang.String itemModelTitle = null;
    boolean itemModelTitleEmpty = false;
    java.lang.String itemModelUploadedText = null;
    java.lang.String tertiaryTextAndroidStringEvidenceStatusUntitledTertiaryTextAndroidStringEvidenceStatusUntitled = null;
    // The field is read once into a local, so one pass uses a single model even if setItemModel
    // runs meanwhile.
    com.obvelor.mobile.folio.file.EvidenceStatusText itemModel = this.itemModel;

    // Mask 0x3 runs this block for either a new model or a full invalidate.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model all three strings stay null and are passed to setText as null.
      if (itemModel != null) {
        itemModelStatusText = itemModel.getStatusText();
        itemModelTitle = itemModel.getTitle();
        itemModelUploadedText = itemModel.getUploadedText();
      }

      // A null title counts as not empty, so a null model or null title gives the tertiary text
      // null rather than the untitled label. For example, a title of "" yields the label and
      // "Clip" yields "Clip".
      itemModelTitleEmpty = (itemModelTitle) != null ? itemModelTitle.isEmpty() : false;
      if((dirtyFlags & 0x3L) != 0) {
        if(itemModelTitleEmpty) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // an empty title is shown as the "untitled" label
        tertiaryTextAndroidStringEvidenceStatusUntitledTertiaryTextAndroidStringEvidenceStatusUntitled = ((itemModelTitleEmpty) ? tertiaryText.getResources().getString(R.string.evidence_status_untitled) : itemModelTitle);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.primaryText, itemModelUploadedText);
      TextViewBindingAdapter.setText(this.secondaryText, itemModelStatusText);
      TextViewBindingAdapter.setText(this.tertiaryText, tertiaryTextAndroidStringEvidenceStatusUntitledTertiaryTextAndroidStringEvidenceStatusUntitled);
    }
  }
}
