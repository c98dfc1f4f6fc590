/*
 * Declares the view handles and bindable variables for a camera screen: two image buttons, a
 * camera preview, a countdown image, a flash view and a nested narrator-bubble binding, plus a
 * touch-listener model and a nullable visibility flag. The constructor fills the view fields once,
 * and they are final. The two variables are protected so that the concrete subclass can store them
 * in its setters and schedule a rebind.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.widget.CameraPreview;

abstract public class CameraBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageButton leftButton;
  @NonNull
  public final ImageButton rightButton;
  @NonNull
  public final CameraPreview cameraPreview;
  @NonNull
  public final ImageView imageCountdown;
  @NonNull
  public final BaseNarratorBubbleBinding narratorBubble;
  @NonNull
  public final View viewFlash;
  @Bindable
  protected PressableImageTouchListener model;
  @Bindable
  protected Boolean visible;

  /**
   * Two parameter names differ from their fields: overlayImage is stored as imageCountdown and
   * flashView as viewFlash.
   */
  protected CameraBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageButton leftButton, ImageButton rightButton,
                              CameraPreview cameraPreview, ImageView overlayImage,
                              BaseNarratorBubbleBinding narratorBubble, View flashView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.cameraPreview = cameraPreview;
    this.imageCountdown = overlayImage;
    this.narratorBubble = narratorBubble;
    // Registers the included narrator bubble as a binding contained by this one. The call reads
    // the field, so it has to come after the field is assigned.
    setContainedBinding(this.narratorBubble);
    this.viewFlash = flashView;
  }

  @Nullable
  public PressableImageTouchListener getModel() {
    return model;
  }

  public abstract void setModel(@Nullable PressableImageTouchListener model);

  @Nullable
  public Boolean getVisible() {
    return visible;
  }

  public abstract void setVisible(@Nullable Boolean visible);

}
