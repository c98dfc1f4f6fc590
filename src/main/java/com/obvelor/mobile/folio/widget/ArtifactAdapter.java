/*
 * Binds a list of RoomArtifact records to card rows in a RecyclerView and passes the user's taps
 * to one ArtifactListener. setArtifacts replaces the list and rebinds every row.
 * onCreateViewHolder inflates a card, and onBindViewHolder fills in its image, title, date, audio
 * group and state controls, wiring click handlers that call the listener with the bound artifact.
 * The play and stop drawables are built once, lazily, and shared by all rows; refreshPlayIcon
 * resets a row's icon to play. Each row's more button opens a popup menu whose items map to the
 * delete, edit and upload callbacks.
 */
package com.obvelor.mobile.folio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.BaseVideoItemBinding;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.util.DateFormatter;
import com.squareup.phrase.Phrase;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.io.File;
import java.util.List;

public final class ArtifactAdapter extends RecyclerView.Adapter<ArtifactAdapter.ArtifactViewHolder> {

    /**
     * Property references for playImage and stopImage, filled in by the static block in that
     * order, so index 0 belongs to the play getter and index 1 to the stop getter.
     */
    static final KProperty[] $$delegatedProperties;

    private final Context context;
    /**
     * Builds the play drawable from the context's resources and theme on first use, then returns
     * that same instance on every later call. If VectorDrawableCompat.create returns null,
     * checkNotNull throws at that first use.
     */
    private final Lazy playImage$delegate = LazyKt.lazy(new Function0<VectorDrawableCompat>() {
        public final VectorDrawableCompat invoke() {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(ArtifactAdapter.this
                    .getContext().getResources(), com.obvelor.mobile.folio.R.drawable.ic_byod_play,
                    ArtifactAdapter.this.getContext().getTheme());
            Intrinsics.checkNotNull(drawable);
            return drawable;
        }
    });
    /**
     * Same lazy pattern for the stop drawable, which a row shows after its audio view is tapped.
     */
    private final Lazy stopImage$delegate = LazyKt.lazy(new Function0<VectorDrawableCompat>() {
        public final VectorDrawableCompat invoke() {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(ArtifactAdapter.this
                    .getContext().getResources(), com.obvelor.mobile.folio.R.drawable.ic_byod_stop_playing,
                    ArtifactAdapter.this.getContext().getTheme());
            Intrinsics.checkNotNull(drawable);
            return drawable;
        }
    });
    /**
     * Starts as an empty list and must never be null, because getItemCount and every bind read it
     * directly.
     */
    private List<RoomArtifact> artifacts;
    /**
     * May stay null; every call site checks it, so taps then do nothing.
     */
    private ArtifactListener listener;

    public final Context getContext() {
        return this.context;
    }

    private final VectorDrawableCompat getPlayImage() {
        Lazy delegate = this.playImage$delegate;
        KProperty property = $$delegatedProperties[0];
        return (VectorDrawableCompat) delegate.getValue();
    }

    private final VectorDrawableCompat getStopImage() {
        Lazy delegate = this.stopImage$delegate;
        KProperty property = $$delegatedProperties[1];
        return (VectorDrawableCompat) delegate.getValue();
    }

    @Override
    public int getItemCount() {
        return this.artifacts.size();
    }

    /**
     * Uses the list's equals-based search, so it returns the row of the first equal artifact, or
     * -1 when none matches.
     */
    public final int indexOfArtifact(RoomArtifact artifact) {
        return this.artifacts.indexOf(artifact);
    }

    @Override
    public void onBindViewHolder(final ArtifactViewHolder holder, final int position) {
        // Registered again on every bind, so a recycled holder's button acts on its current
        // position.
        holder.getBinding().buttonMore.setOnClickListener(new View.OnClickListener() {
            // Menu options for the more button
            public final void onClick(View view) {
                PopupMenu popupMenu = holder.createPopupMenu();
                // The listener looks up the artifact at this bind-time position when the menu
                // opens.
                PopupMenu.OnMenuItemClickListener menuItemListener = ArtifactAdapter.this.createMenuItemListener(position);
                popupMenu.setOnMenuItemClickListener(menuItemListener);
                popupMenu.show();
            }
        });

        // Load preview image
        final RoomArtifact artifact = this.artifacts.get(position);
        // Only images and videos set the image and overlay (a gallery pick keeps its own type, such
        // as image/png). Other types clear the image and hide the overlay.
        String mimeType = String.valueOf(artifact.getMimeType());
        // String.valueOf turns a null MIME type into the text "null", which matches neither
        // prefix, so such an artifact takes the clearing branch.
        if (mimeType.startsWith("image/")) {
            Glide.with(this.context)
                    .load(new File(this.artifacts.get(position).getEvidenceFile().getPath()))
                    .into(holder.getBinding().itemImage);
            ImageView videoOverlay = holder.getBinding().videoOverlay;
            videoOverlay.setVisibility(View.GONE);
        } else if (mimeType.startsWith("video/")) {
            // Glide reads a frame from the local video file for the preview, and the overlay marks
            // the card as a video.
            Glide.with(this.context)
                    .load(new File((this.artifacts.get(position).getEvidenceFile().getPath()))).thumbnail(1.0F)
                    .into(holder.getBinding().itemImage);
            ImageView videoOverlay = holder.getBinding().videoOverlay;
            videoOverlay.setVisibility(View.VISIBLE);
        } else {
            // Clearing cancels any load still pending for this recycled view, so an image
            // requested for an earlier row cannot appear after the drawable is emptied.
            Glide.with(this.context).clear(holder.getBinding().itemImage);
            holder.getBinding().itemImage.setImageDrawable(null);
            holder.getBinding().videoOverlay.setVisibility(View.GONE);
        }

        // Set title and hide empty titles
        CharSequence title = artifact.getReflectionTitle();
        // Each branch sets both the text and the visibility, because a recycled holder may still
        // show another artifact's title.
        boolean titleEmpty = title == null || title.length() == 0;
        if (!titleEmpty) {
            TextView itemTitle = holder.getBinding().itemTitle;
            itemTitle.setText(artifact.getReflectionTitle());
            itemTitle = holder.getBinding().itemTitle;
            itemTitle.setVisibility(View.VISIBLE);
        } else {
            TextView itemTitle = holder.getBinding().itemTitle;
            itemTitle.setText("");
            itemTitle = holder.getBinding().itemTitle;
            itemTitle.setVisibility(View.GONE);
        }

        // Reset on every bind, so a holder that showed the stop image for an earlier row starts
        // again with the play image.
        holder.getBinding().playIcon.setImageDrawable(this.getPlayImage());

        // Show audio controls
        View audioGroup = holder.getBinding().audioGroup;
        int audioVisibility;
        // The audio group is shown only when a reflection recording file exists.
        if (artifact.getReflectionRecordingFile() != null) {
            audioVisibility = View.VISIBLE;
        } else {
            audioVisibility = View.GONE;
        }

        audioGroup.setVisibility(audioVisibility);
        TextView itemDate = holder.getBinding().itemDate;
        // The same formatted capture date is built again below for the content description.
        itemDate.setText(DateFormatter.formatDateTime$default(DateFormatter.instance,
                artifact.getCaptureDate(), this.context, 0, null, 12, null));
        // Update the controls for the artifact's state
        if (artifact.getState() == RoomArtifactState.READY) {
            // In the READY state the progress bar shows, the more button is hidden but keeps its
            // space, and both click listeners are cleared, so taps on a recycled view no longer
            // reach an artifact from an earlier bind.
            ProgressBar progressBar = holder.getBinding().progressBar;
            progressBar.setVisibility(View.VISIBLE);
            ImageButton buttonMore = holder.getBinding().buttonMore;
            buttonMore.setVisibility(View.INVISIBLE);
            ImageView alertIcon = holder.getBinding().alertIcon;
            alertIcon.setVisibility(View.GONE);
            holder.getBinding().itemImage.setOnClickListener(null);
            ImageView itemAudio = holder.getBinding().itemAudio;
            itemAudio.setOnClickListener(null);
        } else if (artifact.getState() == RoomArtifactState.FAILED) {
            ProgressBar progressBar = holder.getBinding().progressBar;
            progressBar.setVisibility(View.GONE);
            ImageButton buttonMore = holder.getBinding().buttonMore;
            buttonMore.setVisibility(View.VISIBLE);
            ImageView alertIcon = holder.getBinding().alertIcon;
            alertIcon.setVisibility(View.VISIBLE);
            // For FAILED cards the alert icon shows, and a tap on the image passes this bound
            // artifact, not a position, to onEdit.
            holder.getBinding().itemImage.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ArtifactListener artifactListener = ArtifactAdapter.this.getListener();
                    if (artifactListener != null) {
                        artifactListener.onEdit(artifact);
                    }
                }
            });
            ImageView itemAudio = holder.getBinding().itemAudio;
            // Tapping the audio view first swaps the play icon to the stop image, then passes the
            // artifact to onRetry. refreshPlayIcon or the next bind sets the icon back to play.
            View.OnClickListener audioListener = new View.OnClickListener() {
                public final void onClick(View view) {
                    holder.getBinding().playIcon.setImageDrawable(ArtifactAdapter.this.getStopImage());
                    ArtifactListener artifactListener = ArtifactAdapter.this.getListener();
                    if (artifactListener != null) {
                        artifactListener.onRetry(artifact);
                    }
                }
            };
            itemAudio.setOnClickListener(audioListener);
        } else {
            // Every other state gets the same handlers as FAILED, but with the alert icon hidden.
            ProgressBar progressBar = holder.getBinding().progressBar;
            progressBar.setVisibility(View.GONE);
            ImageButton buttonMore = holder.getBinding().buttonMore;
            buttonMore.setVisibility(View.VISIBLE);
            ImageView alertIcon = holder.getBinding().alertIcon;
            alertIcon.setVisibility(View.GONE);
            holder.getBinding().itemImage.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ArtifactListener artifactListener = ArtifactAdapter.this.getListener();
                    if (artifactListener != null) {
                        artifactListener.onEdit(artifact);
                    }
                }
            });
            ImageView itemAudio = holder.getBinding().itemAudio;
            View.OnClickListener audioListener = new View.OnClickListener() {
                public final void onClick(View view) {
                    holder.getBinding().playIcon.setImageDrawable(ArtifactAdapter.this.getStopImage());
                    ArtifactListener artifactListener = ArtifactAdapter.this.getListener();
                    if (artifactListener != null) {
                        artifactListener.onRetry(artifact);
                    }
                }
            };
            itemAudio.setOnClickListener(audioListener);
        }

        View root = holder.getBinding().getRoot();
        // Builds the spoken description from the artifact_card_description pattern, and fills in
        // an empty title when the artifact has none.
        Phrase phrase = Phrase.from(this.context, R.string.artifact_card_description);
        String reflectionTitle = artifact.getReflectionTitle();
        phrase.put("title", reflectionTitle != null ? reflectionTitle : "");
        phrase.put("date_string", DateFormatter.formatDateTime$default(DateFormatter.instance,
                artifact.getCaptureDate(), this.context, 0, null, 12, null));
        root.setContentDescription(phrase.format());
    }

    /**
     * Keeps the given list itself and rebinds every row; the list must not be null.
     */
    public final void setArtifacts(List<RoomArtifact> data) {
        this.artifacts = data;
        this.notifyDataSetChanged();
    }

    @Override
    public ArtifactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        BaseVideoItemBinding binding = (BaseVideoItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_card_artifact, parent, false);
        return new ArtifactViewHolder(binding);
    }

    /**
     * A null holder means the row is not currently bound, so the row is marked changed and its
     * next bind sets the play image. Otherwise the icon is swapped at once.
     */
    public final void refreshPlayIcon(ArtifactViewHolder holder, int position) {
        if (holder == null) {
            this.notifyItemChanged(position);
        } else {
            holder.getBinding().playIcon.setImageDrawable(this.getPlayImage());
        }

    }

    /**
     * Reads the artifact when the menu opens and returns true for any item, so even ids outside
     * the three cases count as handled.
     */
    public final PopupMenu.OnMenuItemClickListener createMenuItemListener(int position) {
        final RoomArtifact artifact = this.artifacts.get(position);
        return new PopupMenu.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        ArtifactListener artifactListener = ArtifactAdapter.this.getListener();
                        if (artifactListener != null) {
                            artifactListener.onDelete(artifact);
                        }
                        break;
                    case R.id.edit:
                        artifactListener = ArtifactAdapter.this.getListener();
                        if (artifactListener != null) {
                            artifactListener.onEdit(artifact);
                        }
                        break;
                    case R.id.upload:
                        artifactListener = ArtifactAdapter.this.getListener();
                        if (artifactListener != null) {
                            artifactListener.onUpload(artifact);
                        }
                }

                return true;
            }
        };
    }

    public final ArtifactListener getListener() {
        return this.listener;
    }

    public final void setListener(ArtifactListener listener) {
        this.listener = listener;
    }

    /**
     * Starting with an empty list makes getItemCount return 0 before the first setArtifacts call.
     */
    public ArtifactAdapter(Context context) {
        super();
        this.context = context;
        this.artifacts = CollectionsKt.emptyList();
    }

    static {
        KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ArtifactAdapter.class), "playImage", "getPlayImage()Landroidx/vectordrawable/graphics/drawable/VectorDrawableCompat;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ArtifactAdapter.class), "stopImage", "getStopImage()Landroidx/vectordrawable/graphics/drawable/VectorDrawableCompat;"))};
        $$delegatedProperties = properties;
    }

    public static final class ArtifactViewHolder extends RecyclerView.ViewHolder {

        private final BaseVideoItemBinding binding;

        public final BaseVideoItemBinding getBinding() {
            return this.binding;
        }

        /**
         * Builds a new menu anchored to the more button on each call, filled from the hopper_item
         * menu resource. The caller attaches the item listener and shows it.
         */
        public final PopupMenu createPopupMenu() {
            ImageButton buttonMore = this.binding.buttonMore;
            ImageButton anchor = this.binding.buttonMore;
            PopupMenu popupMenu = new PopupMenu(buttonMore.getContext(), anchor);
            MenuInflater inflater = popupMenu.getMenuInflater();
            int menuRes = R.menu.hopper_item;
            Menu menu = popupMenu.getMenu();
            inflater.inflate(menuRes, menu);
            return popupMenu;
        }

        /**
         * Keeps the binding so that binds reach the card's views without lookups.
         */
        public ArtifactViewHolder(BaseVideoItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    /**
     * Receives row actions; each method gets the artifact that the row was bound to.
     */
    public interface ArtifactListener {
        void onDelete(RoomArtifact artifact);

        void onEdit(RoomArtifact artifact);

        void onRetry(RoomArtifact artifact);

        void onUpload(RoomArtifact artifact);
    }
}
