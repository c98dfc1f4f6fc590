/*
 * Shows a captured image from a file path and asks whether to keep it, using two pressable buttons
 * that pass the answer to the navigator. onCreate reads the "media" argument set by
 * Companion.create into path. onActivityCreated decodes that path into the preview, and the keep
 * button wraps it in a FileEntryState, while the redo button logs telemetry and reports an
 * IdleState instead. Views found through findCachedViewById are stored in viewCache, which
 * onDestroyView empties so a recreated view hierarchy is looked up afresh.
 */
package com.obvelor.mobile.folio.ui.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ViewIds;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.binding.BaseNarratorBinding;
import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.state.ErrorState;
import com.obvelor.mobile.folio.state.FileEntryState;
import com.obvelor.mobile.folio.state.IdleState;
import com.obvelor.mobile.folio.util.SoundPlayer;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final public class DetailView extends PlaybackFragment {
    /**
     * Data-binding object for the preview layout, assigned in onCreateView; each later read checks
     * it and throws if the view has not been created yet.
     */
    public BaseNarratorBinding bindings;

    @Inject
    public TelemetryController telemetryController;

    /**
     * Image file path, set in onCreate from the "media" argument; getPath throws while it is still
     * null.
     */
    public String path;
    /**
     * Maps view ids to views found in the current view; findCachedViewById creates it on first
     * use.
     */
    private HashMap viewCache;

    public static final DetailView.Companion Companion = new DetailView.Companion((DefaultConstructorMarker)null);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFragmentCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays the screen's audio prompt with play's default listener argument on every resume,
        // so coming back to this screen repeats the question.
        SoundPlayer.play$default(getAudioPlaybackManager(), null, 1, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before any button press, because getTelemetryController throws if
        // telemetryController is still null when redo is pressed.
        FolioApp.Companion.getAppComponent().inject(this);
        Bundle arguments = this.getArguments();
        // A missing arguments bundle or a missing "media" entry fails here with a
        // NullPointerException, before any image decode is attempted.
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        String pathString = arguments.getString("media");
        if (pathString == null) {
            Intrinsics.throwNpe();
        }
        this.path = pathString;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_k3_preview, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "inflate(inflater, fragme\u2026review, container, false)");
        bindings = (BaseNarratorBinding) inflated;
        BaseNarratorBinding binding = bindings;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
        }

        // Redo button: plays the click sound, logs the redo event and reports IdleState, without
        // passing the path on.
        PressableImageTouchListener baseViewModel = (PressableImageTouchListener) (new PressableImageTouchListener(R.drawable.button_no,
                R.drawable.button_no_pressed, (Function0) (new Function0() {
            @Override
            public Object invoke() {
                this.onPressed();
                return Unit.INSTANCE;
            }

            public final void onPressed() {
                DetailView.this.playBoop();
                DetailView.this.getTelemetryController().logPhotoRedoReached();
                DetailView.this.getNavigator().onResult(new IdleState());
            }
        })));


        binding.setPrimaryState(baseViewModel);
        binding = bindings;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
        }
        // Keep button: plays the click sound and hands the path on, wrapped in FilePath and
        // FileEntryState, so the next state receives the image shown here; no telemetry is logged
        // for this choice.
        binding.setSecondaryState(new PressableImageTouchListener(R.drawable.button_yes,
                R.drawable.button_yes_pressed, (Function0) (new Function0() {
            @Override
            public Object invoke() {
                this.onPressed();
                return Unit.INSTANCE;
            }

            public final void onPressed() {
                DetailView.this.playBoop();
                DetailView.this.getNavigator().onResult(new FileEntryState(new FilePath(DetailView.this.getPath())));
            }
        })));
        binding = bindings;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        new ErrorState();
        // findCachedViewById returns null when getView() is null, but onViewCreated runs once the
        // view exists, so the lookup reaches the inflated layout here.
        TextView textLabel = (TextView) this.findCachedViewById(ViewIds.text_bubble);
        textLabel.setText(R.string.do_you_like);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String imagePath = this.path;
        if (imagePath == null) {
            Intrinsics.throwUninitializedPropertyAccessException("path");
        }
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) then leaves the preview empty instead of throwing; the decode runs
        // synchronously on the calling thread.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        BaseNarratorBinding previewImage = bindings;
        if (previewImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
        }
        previewImage.previewImage.setImageBitmap(bitmap);
    }

    /**
     * Looks up viewId in getView() only on the first request and caches the result. With no view
     * yet, it returns null without caching. A lookup that finds nothing stores null, so the next
     * call searches again.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View viewCache2 = (View) viewCache.get(viewId);
        if (viewCache2 == null) {
            View contentView = this.getView();
            if (contentView == null) {
                return null;
            }
            viewCache2 = contentView.findViewById(viewId);
            viewCache.put(viewId, viewCache2);
        }
        return viewCache2;
    }

    @Override
    public void clearFragmentCache() {
        HashMap viewCache2 = this.viewCache;
        if (viewCache2 != null) {
            viewCache2.clear();
        }
    }

    @Override
    public int getAudioResId() {
        // Raw audio resource for this screen's prompt, given to the PlaybackFragment base through
        // this override.
        return R.raw.do_you_like;
    }

    public static final class Companion {
        /**
         * Stores entry.getPath() under "media", so a Uri with path /a/b.jpg yields "/a/b.jpg". A
         * Uri whose getPath() is null leaves that entry null, and onCreate then throws.
         */
        public final DetailView create(Uri entry) {
            Intrinsics.checkParameterIsNotNull(entry, "entry");
            DetailView detailView = new DetailView();
            Bundle args = new Bundle();
            args.putString("media", entry.getPath());
            detailView.setArguments(args);
            return detailView;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Throws an uninitialized-property exception if called before onCreate has stored the path.
     */
    public final String getPath() {
        String path = this.path;
        if (path != null) {
            return path;
        }

        Intrinsics.throwUninitializedPropertyAccessException("path");
        return null;
    }

    /**
     * Same guard for the injected controller, which stays null until onCreate's inject call or
     * DetailViewInjector sets it.
     */
    public final TelemetryController getTelemetryController() {
        TelemetryController telemetryController = this.telemetryController;
        if (telemetryController != null) {
            return telemetryController;
        }
        Intrinsics.throwUninitializedPropertyAccessException("telemetryController");
        return null;
    }
}
