/*
 * Holds the views shared by the artifact media layouts, so callers can reach the image, both
 * players, the date and the title label directly. Subclasses find the views and pass them in.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class ArtifactMediaBinding extends ViewDataBinding {
    /**
     * artifactAudioPlayback and artifactVideo share a type, so the constructor argument order is the only
     * thing keeping them apart.
     */
    public final PlayerView artifactAudioPlayback;
    public final ImageView artifactImage;
    public final PlayerView artifactVideo;
    public final TextView capturedDate;
    public final TextView writeATitleLabel;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable slots the subclass
     * registers; ArtifactDetailBinding passes 0. Each view is stored exactly as passed.
     */
    protected ArtifactMediaBinding(final Object bindingComponent, final View root, final int localFieldCount,
                                   final PlayerView audioPlayer,
                                   final ImageView artifactImage, final PlayerView videoPlayer,
                                   final TextView capturedDate, final TextView writeATitleLabel) {
        super(bindingComponent, root, localFieldCount);
        this.artifactAudioPlayback = audioPlayer;
        this.artifactImage = artifactImage;
        this.artifactVideo = videoPlayer;
        this.capturedDate = capturedDate;
        this.writeATitleLabel = writeATitleLabel;
    }
}
