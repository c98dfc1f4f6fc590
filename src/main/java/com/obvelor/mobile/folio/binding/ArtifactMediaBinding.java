package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * Base for artifact layouts holding an image, audio and video players, a captured date and a title
 * label.
 */
public abstract class ArtifactMediaBinding extends ViewDataBinding {
    /**
     * audioPlayer and videoPlayer share a type, so the constructor argument order is the only
     * thing keeping them apart.
     */
    public final SimpleExoPlayerView audioPlayer;
    public final ImageView artifactImage;
    public final SimpleExoPlayerView videoPlayer;
    public final TextView capturedDate;
    public final TextView writeATitleLabel;

    protected ArtifactMediaBinding(final Object bindingComponent, final View root, final int localFieldCount,
                                   final SimpleExoPlayerView audioPlayer,
                                   final ImageView artifactImage, final SimpleExoPlayerView videoPlayer,
                                   final TextView capturedDate, final TextView writeATitleLabel) {
        super(bindingComponent, root, localFieldCount);
        this.audioPlayer = audioPlayer;
        this.artifactImage = artifactImage;
        this.videoPlayer = videoPlayer;
        this.capturedDate = capturedDate;
        this.writeATitleLabel = writeATitleLabel;
    }
}
