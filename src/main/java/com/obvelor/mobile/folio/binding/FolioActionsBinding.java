package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.ModeSelectionViewModel;

/**
 * Base for the home actions layout. Only eight buttons are kept as fields; the barrier, labels,
 * guideline, images and export button are passed in but not stored.
 */
public abstract class FolioActionsBinding extends ViewDataBinding {
  public final Button button4Plus;
  public final Button aboutButton;
  public final ImageButton helpButton;
  public final Button k3Button;
  public final ImageView recordVideoButton;
  public final Button viewEvidenceButton;
  public final Button galleryButton;
  public final Button closeButton;

  /**
   * Assigned in setHandler. Click callbacks read it at tap time, so it stays null until set.
   */
  protected ModeSelectionViewModel handler;

  protected FolioActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier aboutBarrier, TextView appLogoName, Button button4Plus, Button aboutButton,
      Button exportButton, ImageButton helpButton, Button k3Button, ImageView recordVideoButton,
      TextView folioObjectives, Guideline guidelineCenter, ImageView iconFolio,
      ImageView initialBackgroundImage, Button viewEvidenceButton, Button galleryButton,
      Button closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button4Plus = button4Plus;
    this.aboutButton = aboutButton;
    this.helpButton = helpButton;
    this.k3Button = k3Button;
    this.recordVideoButton = recordVideoButton;
    this.viewEvidenceButton = viewEvidenceButton;
    this.galleryButton = galleryButton;
    this.closeButton = closeButton;
  }

  public abstract void setHandler(ModeSelectionViewModel handler);
}
