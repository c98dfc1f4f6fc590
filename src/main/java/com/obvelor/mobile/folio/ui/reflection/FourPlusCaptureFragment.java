/*
 * Camera screen for a named subject that hands each saved photo or video to the navigator as a
 * ShareState.ShareUri. onCreate reads the required name and the flags from the arguments.
 * onCreateView puts the name in the status text and hides the thumbnail. onCameraOpened stops the
 * preview after the base class has handled the opened camera.
 */
package com.obvelor.mobile.folio.ui.reflection;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.state.ShareState;
import com.obvelor.mobile.folio.ui.BaseCaptureFragment;
import com.obvelor.mobile.folio.util.ResultCallback;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FourPlusCaptureFragment extends BaseCaptureFragment {

	public static final class Companion {
		/**
		 * name must not be null, and onCreate throws if the key is missing. The settings and close
		 * flags are not written here, so onCreate uses its defaults: settings off, close button
		 * on.
		 */
		public final FourPlusCaptureFragment newInstance(final boolean allowGallery, final String name) {
			Intrinsics.checkParameterIsNotNull(name, "name");
			final FourPlusCaptureFragment fragment = new FourPlusCaptureFragment();
			final Bundle bundle = new Bundle();
			bundle.putBoolean("allowGallery", allowGallery);
			bundle.putString("name", name);
			fragment.setArguments(bundle);
			return fragment;
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

	}

	public static final FourPlusCaptureFragment.Companion Companion = new FourPlusCaptureFragment.Companion(null);
	private HashMap viewCache6;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.clearFragmentCache();
	}

	public void clearFragmentCache() {
		if (viewCache6 != null) {
			viewCache6.clear();
		}
	}

	@Override
	public String getLogTag() {
		return "FourPlusCaptureFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		// The name stored in onCreate, which always runs before onCreateView, becomes the status
		// text.
		getBindings().setStatusText(this.getName());
		final ImageView pictureView = getBindings().pictureView;
		Intrinsics.checkExpressionValueIsNotNull(pictureView, "bindings.pictureView");
		// This screen shows no pending-artifact thumbnail.
		pictureView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onCameraOpened(Camera camera) {
		Intrinsics.checkParameterIsNotNull(camera, "camera");
		super.onCameraOpened(camera);
		// This screen keeps the camera preview stopped.
		camera.stopPreview();
	}

	@Override
	public void onPhotoSaved(File file) {
		Intrinsics.checkParameterIsNotNull(file, "file");
		final Uri uri = Uri.fromFile(file);
		Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.fromFile(file)");
		// Uri.fromFile gives a file-scheme Uri for the saved photo, and that Uri is passed on
		// wrapped in a ShareUri result.
		getNavigator().onResult(new ShareState.ShareUri(uri));
	}

	@Override
	public void onVideoSaved(File videoFile) {
		Intrinsics.checkParameterIsNotNull(videoFile, "videoFile");
		final ResultCallback<ShareState> navigator = getNavigator();
		final Uri uri = Uri.fromFile(videoFile);
		Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.fromFile(videoFile)");
		// Videos take the same route as photos: a file Uri wrapped in a ShareUri result.
		navigator.onResult(new ShareState.ShareUri(uri));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle arguments = this.getArguments();
		if (arguments == null) {
			Intrinsics.throwNpe();
			throw null;
		} else {
			final String name = arguments.getString("name");
			// A bundle without name fails here with a NullPointerException, before any flag is
			// set.
			if (name == null) {
				Intrinsics.throwNpe();
				throw null;
			} else {
				setName(name);
				setGalleryEnabled(arguments.getBoolean("allowGallery", true));
				// These defaults differ from BYODCaptureFragment: settings stay hidden unless
				// requested, and the close button shows unless turned off.
				setSettingsEnabled(arguments.getBoolean("allowSettings", false));
				setCloseEnabled(arguments.getBoolean("allowCloseButton", true));
				FolioApp.Companion.getAppComponent().inject(this);
			}
		}
	}

}
