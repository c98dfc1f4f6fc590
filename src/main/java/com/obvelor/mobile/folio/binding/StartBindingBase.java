/*
 * Base binding for a start screen that keeps only the start button as a field. The logo text, the
 * guideline and the two images are accepted by the constructor and then dropped.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

abstract public class StartBindingBase extends ViewDataBinding {
  @NonNull
  public final Button startButton;

  protected StartBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appLogoName, Guideline centerGuidelineReady, ImageView iconFolio,
      ImageView initialBackgroundImage, Button startButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startButton = startButton;
  }

}
