/*
 * Base binding for a media-recording screen that exposes eleven views as final fields: a toolbar,
 * two player views, an image, a title field, instruction and date texts, a menu button, a record
 * button, a writing field and an audio visualizer. It has no bindable variables, so the binding
 * only hands out view references.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.ui.VisualizerView;
import com.google.android.exoplayer2.ui.PlayerView;

abstract public class RecordingBindingBase extends ViewDataBinding {
  @NonNull
  public final Toolbar actionBar;
  /**
   * Audio playback and video share the PlayerView type, so which field holds which player depends
   * only on the constructor argument order.
   */
  @NonNull
  public final PlayerView artifactAudioPlayback;
  @NonNull
  public final ImageView artifactImage;
  @NonNull
  public final EditText artifactTitle;
  @NonNull
  public final PlayerView artifactVideo;
  @NonNull
  public final TextView audioInstructions;
  @NonNull
  public final ImageButton buttonMore;
  @NonNull
  public final TextView capturedDate;
  @NonNull
  public final ImageButton recordButton;
  @NonNull
  public final EditText startWriting;
  @NonNull
  public final VisualizerView visualizer;

  /**
   * Some parameter names differ from the fields: toolbar is stored as actionBar, and
   * audioPlayback as artifactAudioPlayback.
   */
  protected RecordingBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, PlayerView audioPlayback, ImageView artifactImage,
      EditText artifactTitle, PlayerView artifactVideo, TextView audioInstructions,
      ImageButton buttonMore, TextView capturedDate, View mediaPlaceholder, ImageButton recordButton,
      ConstraintLayout recordingLayout, EditText startWriting, VisualizerView visualizer) {
    // mediaPlaceholder and recordingLayout are accepted but not stored, so they cannot be reached
    // through this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = toolbar;
    this.artifactAudioPlayback = audioPlayback;
    this.artifactImage = artifactImage;
    this.artifactTitle = artifactTitle;
    this.artifactVideo = artifactVideo;
    this.audioInstructions = audioInstructions;
    this.buttonMore = buttonMore;
    this.capturedDate = capturedDate;
    this.recordButton = recordButton;
    this.startWriting = startWriting;
    this.visualizer = visualizer;
  }

}
