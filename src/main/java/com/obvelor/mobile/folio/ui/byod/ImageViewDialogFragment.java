/*
 * Full-screen dialog that shows one image in a zoomable PhotoView and dismisses itself when the
 * back image is tapped. The factory stores the path string in the arguments. onCreate parses it
 * into imageUri and sets the dialog style, then onViewCreated loads that Uri. onCreate always runs
 * before onViewCreated, so imageUri is set by the time the view needs it.
 */
package com.obvelor.mobile.folio.ui.byod;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.obvelor.mobile.folio.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageViewDialogFragment extends DialogFragment {

	public static final class Factory {

		/**
		 * The string is stored as-is under Image.Uri and is parsed with Uri.parse only in
		 * onCreate.
		 */
		public final ImageViewDialogFragment newInstance(final String imagePath) {
			Intrinsics.checkParameterIsNotNull(imagePath, "imagePath");
			ImageViewDialogFragment fragment = new ImageViewDialogFragment();
			final Bundle bundle = new Bundle();
			bundle.putString("Image.Uri", imagePath);
			fragment.setArguments(bundle);
			return fragment;
		}

		private Factory() {

		}

		public Factory(DefaultConstructorMarker marker) {
			this();
		}

	}

	public static final ImageViewDialogFragment.Factory Companion = new ImageViewDialogFragment.Factory(null);
	private Uri imageUri;
	/**
	 * Created once per fragment and attached in onViewCreated, this listener dismisses the dialog.
	 */
	private final View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View it) {
			dismiss();
		}
	};
	private HashMap viewCache;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	@Override
	public void onStart() {
		super.onStart();
		final Dialog dialog = this.getDialog();
		if (dialog != null) {
			final Window window = dialog.getWindow();
			if (window != null) {
				// -1 equals MATCH_PARENT, so the dialog window is sized to fill the screen in both
				// width and height.
				window.setLayout(-1, -1);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		return inflater.inflate(R.layout.dialog_image_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		final PhotoView imageView = (PhotoView) view.findViewById(R.id.photoview);
		// If the layout has no photoview id, loading is skipped. If the view is there, a null
		// imageUri throws instead.
		if (imageView != null) {
			final Uri image = imageUri;
			if (image != null) {
				imageView.setImageURI(image);
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("image");
				throw null;
			}
		}

		final ImageView imageViewClose = (ImageView) view.findViewById(R.id.image_back);
		if (imageViewClose != null) {
			imageViewClose.setOnClickListener(closeClickListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
        if (args == null) {
            Intrinsics.throwNpe();
            throw null;
        }
		Uri uri = Uri.parse(args.getString("Image.Uri"));
		Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(getString(KEY_URI))");
		this.imageUri = uri;
		// setStyle takes effect only before the dialog is created, which is why it runs in
		// onCreate. Style 0 is STYLE_NORMAL, used with the FullScreenDialog theme.
		this.setStyle(0, R.style.FullScreenDialog);
	}

	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}

}
