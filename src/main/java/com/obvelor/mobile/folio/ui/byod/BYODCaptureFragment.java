/*
 * Camera screen that records each saved photo or video as a pending artifact and shows a thumbnail
 * of the next pending artifact; tapping the thumbnail opens HopperActivity. Saved files reach
 * onPhotoSaved or onVideoSaved, which insert an IN_PROGRESS RoomArtifact through artifactDao.
 * onResume subscribes to artifactDao.getNextPending and redraws pictureView on the main thread,
 * and onPause disposes that subscription. artifactDao and telemetryController are filled by
 * injection in onCreate, and every method that reads them needs that to have happened.
 */
package com.obvelor.mobile.folio.ui.byod;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.app.HopperActivity;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.ui.BaseCaptureFragment;
import com.obvelor.mobile.folio.util.VideoThumbnailHelper;

import java.io.File;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.OffsetDateTime;

public final class BYODCaptureFragment extends BaseCaptureFragment {

	public static final class Companion {

		/**
		 * Only allowGallery is written here, so for fragments built by this method onCreate falls
		 * back to its defaults for the other two keys: settings on, close button off.
		 */
		public final BYODCaptureFragment newInstance(final boolean allowGallery) {
			BYODCaptureFragment fragment = new BYODCaptureFragment();
			final Bundle bundle = new Bundle();
			bundle.putBoolean("allowGallery", allowGallery);
			fragment.setArguments(bundle);
			return fragment;
		}

		private Companion() {

		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

	}

	public static final BYODCaptureFragment.Companion Companion = new BYODCaptureFragment.Companion(null);
	private HashMap viewCache5;
	/**
	 * Holds the getNextPending subscription between onResume and onPause. Both methods dispose it,
	 * so at most one subscription from this fragment is live at a time.
	 */
	private Disposable captureSubscription;

	public TelemetryController telemetryController;

	/**
	 * Filled by BYODCaptureFragmentInjector during onCreate. onResume, onPhotoSaved and
	 * onVideoSaved throw UninitializedPropertyAccessException if it is still null.
	 */
	public ArtifactDao artifactDao;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearFragmentCache();
	}

	public void clearFragmentCache() {
		if (viewCache5 != null) {
			viewCache5.clear();
		}
	}

	@Override
	public void onPause() {
		// The subscription is disposed before super.onPause, so no further artifact reaches the
		// consumer while the fragment is paused.
		if (captureSubscription != null) {
			captureSubscription.dispose();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The hopper icon stays as the placeholder until the subscription below delivers an
		// artifact, and it remains if none arrives.
		getBindings().pictureView.setImageResource(R.drawable.ic_open_hopper_icon);
		getBindings().pictureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				final Intent note = new Intent(requireActivity(), HopperActivity.class);
				requireActivity().startActivity(note);
			}
		});
		// Any subscription left from an earlier resume is dropped first, so two consumers never
		// write to pictureView.
		if (captureSubscription != null) {
			captureSubscription.dispose();
		}
		ArtifactDao artifactDao = this.artifactDao;
		if (artifactDao == null) {
			// Intrinsics.throwUninitializedPropertyAccessException always throws, so the throw
			// null after it is never reached; it only ends the branch for the compiler.
			Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
			throw null;
		}
        // observeOn moves each delivered artifact to the main thread, and pictureView may only be
        // updated from that thread.
        captureSubscription = artifactDao.getNextPending()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RoomArtifact>() {
                    @Override
                    public final void accept(RoomArtifact artifact) {
                        Bitmap bitmap;
                        // Any "image/" type is decoded; any other type, video/mp4 included, goes to
                        // the video thumbnail path.
                        if (artifact.getMimeType().startsWith("image/")) {
                            // BitmapFactory.decodeFile returns null when the file cannot be
                            // decoded, and setImageBitmap(null) leaves the view without an image.
                            getBindings().pictureView
                                    .setImageBitmap(BitmapFactory.decodeFile(artifact.getEvidenceFile().getPath()));
                            return;
                        }
                        VideoThumbnailHelper instance = VideoThumbnailHelper.instance;
                        String path = artifact.getEvidenceFile().getPath();
                        File file = new File(path);
                        bitmap = instance.createThumbnail(file);
                        // A null thumbnail falls back to the hopper icon.
                        if (bitmap == null) {
                            getBindings().pictureView.setImageResource(R.drawable.ic_open_hopper_icon);
                        } else {
                            getBindings().pictureView.setImageBitmap(bitmap);
                        }
                    }
                });
    }

	@Override
	public String getLogTag() {
		return "BYODCaptureFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		// getBindings is read only after super.onCreateView returns, and the view super returned
		// is the one passed back.
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		TextView studentNameView = getBindings().studentNamePictureView;
		Intrinsics.checkExpressionValueIsNotNull(studentNameView, "bindings.studentNamePictureView");
		// The student name and close button are hidden, the thumbnail shown.
		studentNameView.setVisibility(View.GONE);
		ImageView pictureView = getBindings().pictureView;
		Intrinsics.checkExpressionValueIsNotNull(pictureView, "bindings.pictureView");
		pictureView.setVisibility(View.VISIBLE);
		FrameLayout closeButton = getBindings().closeButton;
		Intrinsics.checkExpressionValueIsNotNull(closeButton, "bindings.closeButton");
		closeButton.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onPhotoSaved(File file) {
		Intrinsics.checkParameterIsNotNull(file, "file");
		// The preview and the capture controls come back before the artifact row is queued.
		Camera camera = getCamera();
		if (camera != null) {
			camera.startPreview();
		}
		setCaptureEnabled(true);
		setCaptureUiEnabled(true);
		ArtifactDao artifactDao = this.artifactDao;
		if (artifactDao == null) {
			Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
			throw null;
		}
		final String absolutePath = file.getAbsolutePath();
		Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
		OffsetDateTime now = OffsetDateTime.now();
		Intrinsics.checkExpressionValueIsNotNull(now, "OffsetDateTime.now()");
		// The row holds the file's absolute path, state IN_PROGRESS, the current time and mime
		// type image/jpeg. The image/ branch in onResume later decodes the file from that path.
		artifactDao.insertAsync(new RoomArtifact(absolutePath, true, RoomArtifactState.IN_PROGRESS, null, null, null, now, null, "image/jpeg", 184, null));
	}

	@Override
	public void onVideoSaved(File file) {
		Intrinsics.checkParameterIsNotNull(file, "file");
		Camera camera = getCamera();
		if (camera != null) {
			camera.startPreview();
		}
		ArtifactDao artifactDao = this.artifactDao;
		if (artifactDao == null) {
			Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
			throw null;
		}
		final String absolutePath = file.getAbsolutePath();
		Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
		final OffsetDateTime now = OffsetDateTime.now();
		Intrinsics.checkExpressionValueIsNotNull(now, "OffsetDateTime.now()");
		// This is the same row as for a photo, but with mime type video/mp4, which sends it down
		// the thumbnail branch in onResume.
		artifactDao.insertAsync(new RoomArtifact(absolutePath, true, RoomArtifactState.IN_PROGRESS, null, null, null, now, null, "video/mp4", 184, null));
		// runOnUiThread runs the update at once when already on the main thread and posts it
		// otherwise, so updateRecordingUi always runs on the main thread.
		requireActivity().runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				updateRecordingUi();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		// Arguments are required. A fragment created without a bundle fails here with a
		// NullPointerException.
		if (arguments == null) {
			Intrinsics.throwNpe();
			throw null;
		} else {
			setGalleryEnabled(arguments.getBoolean("allowGallery", true));
			setSettingsEnabled(arguments.getBoolean("allowSettings", true));
			setCloseEnabled(arguments.getBoolean("allowCloseButton", false));
			// Injection must come before the telemetry call because it is what fills
			// telemetryController. logCaptureScreen then runs once per onCreate.
			FolioApp.Companion.getAppComponent().inject(this);
			TelemetryController controller = telemetryController;
			if (controller != null) {
				controller.logCaptureScreen();
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("telemetryController");
				throw null;
			}
		}
	}

}
