/*
 * Shows the stored artifacts in a grid and keeps an upload-all menu item's count badge in step
 * with artifact counts. It also plays an artifact's recording inline and routes item actions to
 * course selection, the reflection editor or DAO deletion. onCreate injects dependencies and wires
 * the binding, grid and adapter; onResume subscribes to the DAO list, the counts and upload
 * completions, then creates the player; onPause releases the player and disposes every
 * subscription. playingIndex is the shared state linking the player, the scroll listener and the
 * adapter's play icons, with -1 meaning nothing plays. Counts flow through countsSource into
 * updateUploadCountView, which also sets uploadingAll to gate the upload-all action.
 */
package com.obvelor.mobile.folio.app;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ViewIds;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.binding.FolioBaseBinding;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.util.ArtifactRepository;
import com.obvelor.mobile.folio.widget.ArtifactAdapter;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.phrase.Phrase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class HopperActivity extends BaseActivity implements ArtifactAdapter.ArtifactListener {
    /**
     * Property reference array built in the static block; getLayoutManager reads entry 0, but the
     * manager itself always comes from layoutManagerLazy.
     */
    static final KProperty[] layoutManagerDelegates;
    /**
     * These public fields and artifactDao are filled by the app component's inject call in
     * onCreate; reading any of them through the checks below while still null throws
     * UninitializedPropertyAccessException.
     */
    public ArtifactRepository uploadCompletionManager;
    public FolioRepository folioClient;
    public TelemetryController telemetryController;
    /**
     * Maps view ids to views for findViewCached; created on the first lookup.
     */
    private HashMap viewCache;
    private FolioBaseBinding binding;
    private SimpleExoPlayer player;
    private ArtifactAdapter adapter;
    /**
     * True while the latest count update had a non-zero second count; while set, selecting
     * upload-all does nothing.
     */
    private boolean uploadingAll;
    /**
     * Kept from onCreateOptionsMenu so count updates can show or hide the upload-all item; null
     * until the menu is created.
     */
    private Menu menu;
    /**
     * One-shot count subscription from onPrepareOptionsMenu, disposed in onPause.
     */
    private Disposable countSubscription;
    /**
     * CompositeDisposable of the onResume subscriptions; disposed and replaced on each resume and
     * disposed on pause.
     */
    private Disposable subscriptions;
    private Disposable selectionSubscription;
    /**
     * Adapter position of the item whose recording is playing, or -1 when none; set in onRetry and
     * cleared only by resetPlayingItem.
     */
    private int playingIndex = -1;
    private final Lazy layoutManagerLazy;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Pairs the all-artifacts list with the not-uploaded list and yields their sizes; shared by
     * both combineLatest pipelines.
     */
    private BiFunction<List<RoomArtifact>, List<RoomArtifact>, HopperActivity.ArtifactCounts> countsSource;
    public ArtifactDao artifactDao;

    public HopperActivity() {
        super(false, 1, null);
        // Builds the grid layout manager on first use.
        final class LayoutManagerInitializer extends Lambda<GridLayoutManager> implements Function0<GridLayoutManager> {
            LayoutManagerInitializer() {
                super(0);
            }

            @Override
            public final GridLayoutManager invoke() {
                return new GridLayoutManager(HopperActivity.this,
                        HopperActivity.this.getResources().getInteger(R.integer.hopper_column_count));
            }
        }
        // Deferring creation means the column count resource is read once the activity has a
        // context, not during construction; every later access returns the same manager.
        this.layoutManagerLazy = LazyKt.lazy(new LayoutManagerInitializer());
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                // Nothing is playing, so the visibility check is skipped.
                if (HopperActivity.access$getPlayingIndex$p(HopperActivity.this) < 0) {
                    return;
                }
                int firstVisible = HopperActivity.access$getLayoutManager$p(HopperActivity.this).findFirstVisibleItemPosition();
                int lastVisible = HopperActivity.access$getLayoutManager$p(HopperActivity.this).findLastVisibleItemPosition();
                int playing = HopperActivity.access$getPlayingIndex$p(HopperActivity.this);
                // Stop playback once the playing item leaves the visible range.
                if (firstVisible > playing || lastVisible < playing) {
                    // Example: with item 7 playing and items 0 to 5 visible, lastVisible 5 is
                    // below 7, so playback stops and the play icon resets.
                    HopperActivity.access$stopPlayingItem(HopperActivity.this);
                }
            }
        };
        // One shared combiner instance; the double cast only adapts its raw BiFunction type to the
        // typed field.
        this.countsSource = (BiFunction<List<RoomArtifact>, List<RoomArtifact>, HopperActivity.ArtifactCounts>) (BiFunction) new CountsCombiner();
    }

    /**
     * A non-zero second count wins: it is shown in blue with the uploading description and sets
     * uploadingAll. Otherwise a non-zero first count is shown in black with the plain description,
     * and with both zero the item is hidden. Example: (5, 2) shows 2 in blue; (5, 0) shows 5 in
     * black; (0, 0) hides the item.
     */
    private final void updateUploadCountView(int personalCount, int uploadCount) {
        // A count coming back shows the upload-all item again after an empty state hid it.
        MenuItem shownItem = this.menu != null ? this.menu.findItem(R.id.upload_all_button) : null;
        if (shownItem != null && (personalCount != 0 || uploadCount != 0)) {
            shownItem.setVisible(true);
        }
        if (uploadCount != 0) {
            // Lookups go through the view cache and can return null, in which case that part of
            // the update is skipped.
            TextView countView = (TextView) this.findViewCached(ViewIds.count);
            if (countView != null) {
                Phrase description = Phrase.from(countView, R.string.hopper_upload_all_uploading_description);
                // Fills the upload_count placeholder of the accessibility description; the visible
                // text is only the bare number.
                description.put("upload_count", uploadCount);
                countView.setContentDescription(description.format());
                countView.setText(String.valueOf(uploadCount));
                // Blue text, with the matching icon tint below, marks the uploading state.
                countView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark));
            }

            ImageView iconView = (AppCompatImageView) this.findViewCached(ViewIds.upload_all_icon);
            if (iconView != null) {
                iconView.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_blue_dark), PorterDuff.Mode.SRC_IN);
            }

            // Makes onOptionsItemSelected ignore the upload-all item until a later update clears
            // this.
            this.uploadingAll = true;
        } else {
            if (personalCount != 0) {
                TextView countView = (TextView) this.findViewCached(ViewIds.count);
                if (countView != null) {
                    Phrase description = Phrase.from(countView, R.string.hopper_upload_all_description);
                    description.put("upload_count", personalCount);
                    countView.setContentDescription(description.format());
                    countView.setText(String.valueOf(personalCount));
                    countView.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                }

                ImageView iconView = (AppCompatImageView) this.findViewCached(ViewIds.upload_all_icon);
                if (iconView != null) {
                    iconView.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.SRC_IN);
                }
            } else {
                // Both counts are zero: the upload-all item is hidden until a later non-zero count
                // shows it again.
                Menu optionsMenu = this.menu;
                if (optionsMenu != null) {
                    MenuItem uploadAllItem = optionsMenu.findItem(R.id.upload_all_button);
                    if (uploadAllItem != null) {
                        uploadAllItem.setVisible(false);
                    }
                }
            }

            // Reached in both the black-count and hidden cases, re-enabling upload-all.
            this.uploadingAll = false;
        }

    }

    /**
     * Builds the player only when none exists, so it is created at most once per resume;
     * releasePlayer nulls the field so the next call rebuilds it.
     */
    private final void initPlayer() {
        if (this.player == null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
            this.player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter)
                    .setTrackSelector(new DefaultTrackSelector(this, selectionFactory)).build();
            SimpleExoPlayer createdPlayer = this.player;
            if (createdPlayer != null) {
                createdPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Playback reaching its end clears playingIndex and restores that item's
                        // play icon.
                        if (playbackState == Player.STATE_ENDED) {
                            HopperActivity.this.resetPlayingItem();
                        }

                        // Whenever playback is not set to play, the position returns to zero so
                        // the next play starts from the beginning.
                        if (!playWhenReady) {
                            SimpleExoPlayer currentPlayer = HopperActivity.this.player;
                            if (currentPlayer != null) {
                                currentPlayer.seekTo(0L);
                            }
                        }

                    }
                });
            }
        }

    }

    /**
     * Order matters: resetPlayingItem still uses the player to stop it before release, and nulling
     * the field lets initPlayer create a fresh one.
     */
    private final void releasePlayer() {
        this.resetPlayingItem();
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.release();
        }

        this.player = null;
    }

    /**
     * Returns the single lazily built manager; the property entry is read, but the value comes
     * only from the lazy holder.
     */
    private final GridLayoutManager getLayoutManager() {
        Lazy lazy = this.layoutManagerLazy;
        KProperty property = layoutManagerDelegates[0];
        return (GridLayoutManager) lazy.getValue();
    }

    /**
     * Launches course selection for every upload candidate at once. Any earlier selection
     * subscription is disposed before the field is replaced.
     */
    private final void selectCoursesForUpload() {
        Disposable previous = this.selectionSubscription;
        if (previous != null) {
            previous.dispose();
        }

        ArtifactDao dao = this.artifactDao;
        if (dao != null) {
            // take(1) reads the current sorted list once, the mapper turns it into an id array,
            // and the filter drops an empty array so nothing launches when there are no artifacts.
            this.selectionSubscription = dao.getAllSorted().take(1).observeOn(AndroidSchedulers.mainThread()).map(IdArrayMapper.INSTANCE).filter(NonEmptyArrayFilter.INSTANCE).subscribe(new Consumer<long[]>() {
                @Override
                public final void accept(long[] ids) {
                    // Telemetry is logged only when a non-empty id array arrives.
                    HopperActivity.this.getTelemetryController().logSubmitEvidence();
                    HopperActivity activity = HopperActivity.this;
                    CourseSelectionActivity.Launcher launcher = CourseSelectionActivity.launcher;
                    Intrinsics.checkNotNullExpressionValue(ids, "it");
                    activity.startActivity(launcher.createIntentForUuids(activity, ids));
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
            throw null;
        }
    }

    /**
     * Does nothing when playingIndex is negative. Otherwise it stops, rewinds and pauses the
     * player, refreshes the play icon at the old position and sets playingIndex to -1. The holder
     * passed is null when that row is not laid out. Throws if binding or adapter is unset.
     */
    private final void resetPlayingItem() {
        if (this.playingIndex >= 0) {
            SimpleExoPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.stop();
                currentPlayer.seekTo(0L);
                currentPlayer.setPlayWhenReady(false);
            }

            FolioBaseBinding currentBinding = this.binding;
            if (currentBinding != null) {
                RecyclerView.ViewHolder holder = currentBinding.recyclerView.findViewHolderForAdapterPosition(this.playingIndex);
                ArtifactAdapter.ArtifactViewHolder artifactHolder = holder instanceof ArtifactAdapter.ArtifactViewHolder
                        ? (ArtifactAdapter.ArtifactViewHolder) holder : null;

                ArtifactAdapter currentAdapter = this.adapter;
                if (currentAdapter != null) {
                    // playingIndex is cleared only after the adapter has refreshed the icon for
                    // that position.
                    currentAdapter.refreshPlayIcon(artifactHolder, this.playingIndex);
                    this.playingIndex = -1;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void onUpload(RoomArtifact artifact) {
        Intrinsics.checkNotNullParameter(artifact, "artifact");
        TelemetryController controller = this.telemetryController;
        if (controller != null) {
            controller.logSubmitEvidence();
            Intent intent = CourseSelectionActivity.launcher.createIntentForUuid(this, artifact.getArtifactId());
            this.startActivity(intent);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("telemetryController");
            throw null;
        }
    }

    @Override
    public void onRetry(RoomArtifact artifact) {
        Intrinsics.checkNotNullParameter(artifact, "artifact");
        FilePath recording = artifact.getReflectionRecordingFile();
        if (recording != null) {
            String path = recording.getPath();
            if (path != null) {
                ArtifactAdapter currentAdapter = this.adapter;
                if (currentAdapter != null) {
                    int index = currentAdapter.indexOfArtifact(artifact);
                    boolean startNew;
                    // Example: with playingIndex 3, tapping item 3 gives startNew false, so
                    // playback only stops; tapping item 5 stops item 3 and starts item 5.
                    if (this.playingIndex != index) {
                        startNew = true;
                    } else {
                        startNew = false;
                    }

                    // Runs in both cases so any earlier item's player state and icon are cleared
                    // before a new source is loaded.
                    this.resetPlayingItem();
                    if (startNew) {
                        this.playingIndex = index;
                        Uri uri = Uri.fromFile(new File(path));
                        // The local file URI is read through a default data source, with the app
                        // name as user agent, and extracted progressively.
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getString(R.string.app_name)), null);
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
                        SimpleExoPlayer currentPlayer = this.player;
                        // No media is loaded while the player is null.
                        if (currentPlayer != null) {
                            currentPlayer.setMediaSource(mediaSource);
                            currentPlayer.prepare();
                            currentPlayer.setPlayWhenReady(true);
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
        }

    }

    @Override
    public void onDelete(RoomArtifact artifact) {
        Intrinsics.checkNotNullParameter(artifact, "artifact");
        ArtifactDao dao = this.artifactDao;
        if (dao != null) {
            // Deletion is delegated to the DAO's async call; no view is changed here.
            dao.deleteAsync(artifact);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
            throw null;
        }
    }

    /**
     * Finds a view by id and caches it. A null result is stored too, but a stored null reads as a
     * miss, so that lookup is repeated on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onEdit(RoomArtifact artifact) {
        Intrinsics.checkNotNullParameter(artifact, "artifact");
        TelemetryController controller = this.telemetryController;
        if (controller != null) {
            // Logs an edit event, then opens the reflection editor for this artifact.
            controller.logEdit();
            Intent intent = BYODReflectionActivity.IntentFactory.createIntent(this, artifact);
            this.startActivity(intent);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("telemetryController");
            throw null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so the DAO, client, telemetry and upload manager are set before
        // anything below uses them.
        FolioApp.Companion.getAppComponent().inject(this);
        // Inflates the layout and sets it as content; the binding's toolbar, list, image, button
        // and scroll views are used throughout the activity.
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_hopper);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "DataBindingUtil.setConte…R.layout.activity_hopper)");
        this.binding = (FolioBaseBinding) contentBinding;
        FolioBaseBinding currentBinding = this.binding;
        if (currentBinding != null) {
            this.setSupportActionBar(currentBinding.toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.collected_evidence);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_icon_pic_t_2_24);
            }

            // The adapter gets this activity in its constructor and again through setListener
            // below.
            this.adapter = new ArtifactAdapter(this);
            currentBinding = this.binding;
            if (currentBinding != null) {
                RecyclerView listView = currentBinding.recyclerView;
                Intrinsics.checkNotNullExpressionValue(listView, "binding.listview");
                // First access builds the lazy grid manager with the resource column count.
                listView.setLayoutManager(this.getLayoutManager());
                currentBinding = this.binding;
                if (currentBinding != null) {
                    RecyclerView adapterListView = currentBinding.recyclerView;
                    Intrinsics.checkNotNullExpressionValue(adapterListView, "binding.listview");
                    ArtifactAdapter currentAdapter = this.adapter;
                    if (currentAdapter != null) {
                        adapterListView.setAdapter(currentAdapter);
                        currentBinding = this.binding;
                        if (currentBinding != null) {
                            // Lets scrolling stop playback once the playing row moves out of view.
                            currentBinding.recyclerView.addOnScrollListener(this.scrollListener);
                            currentBinding = this.binding;
                            if (currentBinding != null) {
                                // Tapping the image view closes the activity.
                                currentBinding.imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        HopperActivity.this.finish();
                                    }
                                });
                                currentBinding = this.binding;
                                if (currentBinding != null) {
                                    currentBinding.button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            // Fetches the main site URL from the client and opens
                                            // it with a VIEW intent on the main thread.
                                            HopperActivity.this.getFolioClient().getFolioMainUrl().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                                                @Override
                                                public final void accept(String url) {
                                                    Intent intent = new Intent("android.intent.action.VIEW");
                                                    intent.setData(Uri.parse(url));
                                                    HopperActivity.this.startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                    currentAdapter = this.adapter;
                                    if (currentAdapter != null) {
                                        currentAdapter.setListener(this);
                                        TelemetryController controller = this.telemetryController;
                                        if (controller != null) {
                                            // Records that the screen was shown, once per
                                            // creation.
                                            controller.logHopper();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("telemetryController");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stores the menu before inflating so later count updates can find the upload-all item.
        this.menu = menu;
        this.getMenuInflater().inflate(R.menu.hopper_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean handled = true;
        // Upload-all is ignored while uploadingAll is set; home closes the screen; other items go
        // to the superclass, whose result is returned.
        switch (item.getItemId()) {
        case R.id.upload_all_button:
            if (!this.uploadingAll) {
                this.selectCoursesForUpload();
            }
            break;
        case android.R.id.home:
            this.finish();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the player, which also resets any playing item, then disposes all three
        // subscription holders so no updates reach the paused screen.
        this.releasePlayer();
        Disposable disposable = this.subscriptions;
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = this.selectionSubscription;
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = this.countSubscription;
        if (disposable != null) {
            disposable.dispose();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        ArtifactDao dao = this.artifactDao;
        if (dao != null) {
            Observable personal = dao.getAll().toObservable();
            dao = this.artifactDao;
            if (dao != null) {
                // take(1) makes this a one-shot read once both sources have emitted; the result is
                // applied on the main thread.
                Observable counts = Observable.combineLatest(personal, dao.getAllNotUploaded().toObservable(), this.countsSource).take(1L).observeOn(AndroidSchedulers.mainThread());
                // Replaces the field with the new one-shot subscription; onPause disposes
                // whichever one is current.
                this.countSubscription = counts.subscribe(new Consumer<HopperActivity.ArtifactCounts>() {
                    @Override
                    public final void accept(HopperActivity.ArtifactCounts artifactCounts) {
                        HopperActivity.this.updateUploadCountView(artifactCounts.getPersonalCount(), artifactCounts.getUploadCount());
                    }
                });
                if (menu != null) {
                    MenuItem uploadAllItem = menu.findItem(R.id.upload_all_button);
                    if (uploadAllItem != null) {
                        View actionView = uploadAllItem.getActionView();
                        if (actionView != null) {
                            actionView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    HopperActivity activity = HopperActivity.this;
                                    // Looks the item up again at click time from the captured
                                    // menu.
                                    MenuItem item = menu.findItem(R.id.upload_all_button);
                                    Intrinsics.checkNotNullExpressionValue(item, "menu.findItem(R.id.upload_all_button)");
                                    activity.onOptionsItemSelected(item);
                                }
                            });
                        }
                    }
                }

                return super.onPrepareOptionsMenu(menu);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
            throw null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disposes the previous set before subscribing again, so repeated resumes do not stack
        // subscriptions.
        Disposable previous = this.subscriptions;
        if (previous != null) {
            previous.dispose();
        }

        ArtifactDao dao = this.artifactDao;
        if (dao != null) {
            Observable personal = dao.getAll().toObservable();
            dao = this.artifactDao;
            if (dao != null) {
                // distinctUntilChanged compares ArtifactCounts by value, so repeated emissions
                // with the same two counts do not redraw the badge.
                Disposable countsDisposable = Observable.combineLatest(personal, dao.getAllNotUploaded().toObservable(), this.countsSource).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HopperActivity.ArtifactCounts>() {
                    @Override
                    public final void accept(HopperActivity.ArtifactCounts artifactCounts) {
                        HopperActivity.this.updateUploadCountView(artifactCounts.getPersonalCount(), artifactCounts.getUploadCount());
                    }
                });
                dao = this.artifactDao;
                if (dao != null) {
                    // Reads run on the io scheduler and results land on the main thread, where
                    // either the grid or the empty view is shown.
                    Disposable listDisposable = dao.getAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) {
                            showArtifacts((List<RoomArtifact>) value);
                        }

                        public final void showArtifacts(List<RoomArtifact> list) {
                            // An empty list shows the empty state and hides the grid without
                            // clearing the adapter's data.
                            if (list.isEmpty()) {
                                ScrollView emptyView = HopperActivity.access$getBinding$p(HopperActivity.this).scrollView;
                                Intrinsics.checkNotNullExpressionValue(emptyView, "binding.emptyView");
                                emptyView.setVisibility(View.VISIBLE);
                                ViewGroup listView = HopperActivity.access$getBinding$p(HopperActivity.this).recyclerView;
                                Intrinsics.checkNotNullExpressionValue(listView, "binding.listview");
                                listView.setVisibility(View.GONE);
                            } else {
                                ArtifactAdapter currentAdapter = HopperActivity.this.adapter;
                                if (currentAdapter != null) {
                                    Intrinsics.checkNotNullExpressionValue(list, "it");
                                    // Adapter data is replaced before the grid is made visible.
                                    currentAdapter.setArtifacts(list);
                                    ScrollView emptyView = HopperActivity.access$getBinding$p(HopperActivity.this).scrollView;
                                    Intrinsics.checkNotNullExpressionValue(emptyView, "binding.emptyView");
                                    emptyView.setVisibility(View.GONE);
                                    ViewGroup listView = HopperActivity.access$getBinding$p(HopperActivity.this).recyclerView;
                                    Intrinsics.checkNotNullExpressionValue(listView, "binding.listview");
                                    listView.setVisibility(View.VISIBLE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                    throw null;
                                }
                            }
                        }
                    });
                    ArtifactRepository completionManager = this.uploadCompletionManager;
                    if (completionManager != null) {
                        // Each uploaded artifact produces a snackbar: a non-empty title fills the
                        // title placeholder of the titled string, otherwise the generic message is
                        // used.
                        Disposable completionDisposable = completionManager.getUploadedArtifacts().subscribe(new Consumer<RoomArtifact>() {
                            @Override
                            public final void accept(RoomArtifact uploaded) {
                                CharSequence title = uploaded.getReflectionTitle();
                                CharSequence message;
                                if (title != null && title.length() != 0) {
                                    Phrase phrase = Phrase.from(HopperActivity.this.getResources().getString(R.string.titled_upload_complete));
                                    String reflectionTitle = uploaded.getReflectionTitle();
                                    if (reflectionTitle == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    phrase.put("title", reflectionTitle);
                                    message = phrase.format();
                                } else {
                                    message = HopperActivity.this.getResources().getString(R.string.upload_complete);
                                }

                                // Duration 0 is Snackbar.LENGTH_LONG.
                                Snackbar.make(HopperActivity.access$getBinding$p(HopperActivity.this).getRoot(), message, 0).show();
                            }
                        });
                        // Groups the three disposables so onPause and the next onResume can
                        // dispose them together.
                        this.subscriptions = new CompositeDisposable(listDisposable, completionDisposable, countsDisposable);
                        // Creates the player after the subscriptions are in place; onPause
                        // releases it again.
                        this.initPlayer();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("uploadCompletionManager");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
            throw null;
        }
    }

    /**
     * Returns the injected field or throws UninitializedPropertyAccessException when it is unset;
     * the button listener in onCreate calls this.
     */
    public final FolioRepository getFolioClient() {
        FolioRepository client = this.folioClient;
        if (client != null) {
            return client;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("folioClient");
            throw null;
        }
    }

    /**
     * Same checked read as getFolioClient, used by the selection consumer.
     */
    public final TelemetryController getTelemetryController() {
        TelemetryController controller = this.telemetryController;
        if (controller != null) {
            return controller;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("telemetryController");
            throw null;
        }
    }

    // Static accessors used by the listeners.
    public static final ArtifactAdapter access$getAdapter$p(HopperActivity activity) {
        ArtifactAdapter currentAdapter = activity.adapter;
        if (currentAdapter != null) {
            return currentAdapter;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /**
     * Static forwards give the anonymous listener classes access to private members. The binding
     * and adapter getters throw when the field is unset, while the player and index getters return
     * the raw value.
     */
    public static final void access$updateUploadCount(HopperActivity activity, int personalCount, int uploadCount) {
        activity.updateUploadCountView(personalCount, uploadCount);
    }

    public static final SimpleExoPlayer access$getPlayer$p(HopperActivity activity) {
        return activity.player;
    }

    public static final FolioBaseBinding access$getBinding$p(HopperActivity activity) {
        FolioBaseBinding currentBinding = activity.binding;
        if (currentBinding != null) {
            return currentBinding;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    public static final GridLayoutManager access$getLayoutManager$p(HopperActivity activity) {
        return activity.getLayoutManager();
    }

    public static final int access$getPlayingIndex$p(HopperActivity activity) {
        return activity.playingIndex;
    }

    public static final void access$stopPlayingItem(HopperActivity activity) {
        activity.resetPlayingItem();
    }

    static {
        // Builds the property reference for the layoutManager getter and stores it as entry 0 of
        // layoutManagerDelegates.
        PropertyReference1Impl layoutManagerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HopperActivity.class), "layoutManager", "getLayoutManager()Landroidx/recyclerview/widget/GridLayoutManager;");
        Reflection.property1(layoutManagerProperty);
        layoutManagerDelegates = new KProperty[]{layoutManagerProperty};
    }

    /**
     * Immutable pair of counts; its value equality is what lets distinctUntilChanged skip repeated
     * pairs.
     */
    static final class ArtifactCounts {
        private final int personalCount;
        private final int uploadCount;

        public ArtifactCounts(int personalCount, int uploadCount) {
            this.personalCount = personalCount;
            this.uploadCount = uploadCount;
        }

        public final int getPersonalCount() {
            return personalCount;
        }

        public final int getUploadCount() {
            return uploadCount;
        }

        @Override
        public boolean equals(Object other) {
            // The same reference is equal; otherwise the other object must be an ArtifactCounts
            // with both counts matching.
            if (this != other) {
                if (other instanceof HopperActivity.ArtifactCounts) {
                    HopperActivity.ArtifactCounts counts = (HopperActivity.ArtifactCounts) other;
                    if (personalCount == counts.personalCount && uploadCount == counts.uploadCount) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: counts (2, 3) hash to 2 * 31 + 3 = 65; equal pairs always hash alike.
            return personalCount * 31 + uploadCount;
        }

        @Override
        public String toString() {
            return "ArtifactCountsObject(personalCount=" + personalCount + ", uploadCount=" + uploadCount + ")";
        }
    }
}
