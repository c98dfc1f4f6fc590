/*
 * Base for the mode-selection screen binding. It keeps eight of the screen's buttons and images as
 * public final fields. It also holds a ModeSelectionViewModel handler, which the subclass sets
 * through setHandler and reads when a click arrives.
 */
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

public abstract class FolioActionsBinding extends ViewDataBinding {
  public final Button button4plus;
  public final Button aboutButton;
  public final ImageButton helpButton;
  public final Button buttonK3;
  public final ImageView closeButton;
  public final Button personalDevice;
  public final Button personalDeviceHome;
  public final Button sharedDevice;

  /**
   * Protected so the concrete binding can read it on each click. It may be null, and the subclass
   * checks for that.
   */
  protected ModeSelectionViewModel handler;

  /**
   * Only the eight exposed views are stored. The barrier, logo text, export button, objectives
   * text, guideline, icon and background image are received but not kept.
   */
  protected FolioActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier aboutBarrier, TextView appLogoName, Button button4plus, Button aboutButton,
      Button exportButton, ImageButton helpButton, Button buttonK3, ImageView closeButton,
      TextView folioObjectives, Guideline guidelineCenter, ImageView iconFolio,
      ImageView initialBackgroundImage, Button personalDevice, Button personalDeviceHome,
      Button sharedDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button4plus = button4plus;
    this.aboutButton = aboutButton;
    this.helpButton = helpButton;
    this.buttonK3 = buttonK3;
    this.closeButton = closeButton;
    this.personalDevice = personalDevice;
    this.personalDeviceHome = personalDeviceHome;
    this.sharedDevice = sharedDevice;
  }

  public abstract void setHandler(ModeSelectionViewModel handler);
}
