/*
 * Declares the view handles of a card-style media list item, covering its image, text, audio,
 * playback overlay, progress and action views. Each handle is a final public field, set once from
 * views that a subclass has resolved, and the binding has no variables.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class BaseVideoItemBinding extends ViewDataBinding {
    public final ImageView alertIcon;

    /**
     * A ConstraintLayout Group, so a change to its visibility applies to every view it references.
     */
    public final Group audioGroup;

    public final ImageButton buttonMore;

    public final ImageView playIcon;

    public final ImageView itemAudio;

    public final TextView itemDate;

    public final ImageView itemImage;

    public final TextView itemTitle;

    public final ProgressBar progressBar;

    public final ImageView videoOverlay;

    protected BaseVideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView alertIcon, Group audioGroup, ImageButton moreButton, ImageView playIcon, ImageView itemAudio, TextView itemDate, ImageView itemImage, TextView itemTitle, ProgressBar progressBar, ImageView videoOverlay) {
        super(_bindingComponent, _root, _localFieldCount);

        this.alertIcon = alertIcon;
        this.audioGroup = audioGroup;
        // The constructor parameter moreButton is stored under the field name buttonMore, so
        // callers use binding.buttonMore.
        this.buttonMore = moreButton;
        this.playIcon = playIcon;
        this.itemAudio = itemAudio;
        this.itemDate = itemDate;
        this.itemImage = itemImage;
        this.itemTitle = itemTitle;
        this.progressBar = progressBar;
        this.videoOverlay = videoOverlay;
    }
}
