/*
 * Code scanner screen whose validator is built lazily from the scan_url_qr_code string. Its close
 * button gets the hopper icon, is mirrored horizontally and sends a RetryAction to the navigator
 * when tapped. getViewModel hands the same lazily built DefaultTextValidationProcessor to every
 * caller. The rest of the screen's behaviour is inherited from CodeScannerFragment2.
 */
package com.obvelor.mobile.folio.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.DefaultTextValidationProcessor;
import com.obvelor.mobile.folio.presentation.TextValidationProcessor;
import com.obvelor.mobile.folio.state.ActionState.RetryAction;
import com.obvelor.mobile.folio.ui.CodeScannerFragment2;
import com.obvelor.mobile.folio.util.ResultCallback;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class CodeScannerFragment extends CodeScannerFragment2 {

	public static final class Companion {
		private Companion() {

		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	private HashMap viewCache2;

	@Override
	public void clearFragmentCache() {
		if (viewCache2 != null) {
			viewCache2.clear();
		}
	}

	@Override
	public TextValidationProcessor getViewModel() {
		// The first call runs ScanUrlProcessorFactory, and later calls return the same instance.
		// LazyKt.lazy without a mode is synchronized, so concurrent first calls still build only
		// one processor.
		return viewModel.getValue();
	}

	private final Lazy<DefaultTextValidationProcessor> viewModel = LazyKt.lazy(new ScanUrlProcessorFactory());

	private final class ScanUrlProcessorFactory extends Lambda<DefaultTextValidationProcessor> implements Function0<DefaultTextValidationProcessor> {
		ScanUrlProcessorFactory() {
			super(0);
		}

		@Override
		public final DefaultTextValidationProcessor invoke() {
			// getResources needs the fragment to be attached to a context, so a first getViewModel
			// call before attachment throws.
			final String string = CodeScannerFragment.this.getResources().getString(R.string.scan_url_qr_code);
			Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.scan_url_qr_code)");
			return new DefaultTextValidationProcessor(string);
		}
	}

	// Gives the click listener access to the inherited navigator.
	public static final ResultCallback navigatorOf(CodeScannerFragment fragment) {
		return fragment.getNavigator();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearFragmentCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		// The view returned by super is ignored. The bindings are read after super returns, and
		// their root is what this method returns.
		super.onCreateView(inflater, container, savedInstanceState);
		// Tapping close reports a RetryAction to the navigator.
		getBindings().closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				CodeScannerFragment.navigatorOf(CodeScannerFragment.this).onResult(new RetryAction());
			}
		});
		getBindings().closeButton.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_open_hopper_icon));
		ImageView closeButton = getBindings().closeButton;
		Intrinsics.checkExpressionValueIsNotNull(closeButton, "bindings.closeButton");
		// A scaleX of -1 mirrors the icon horizontally, so it faces the opposite way from the
		// drawable as drawn.
		closeButton.setScaleX(-1.0f);
		return getBindings().getRoot();
	}

	static final KProperty[] propertyRefs;

	static {
		// A Kotlin property reference to viewModel, carrying getViewModel's JVM signature, is
		// built once when the class loads.
		PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CodeScannerFragment.class), "viewModel", "getViewModel()Lcom/obvelor/mobile/folio/presentation/TextValidationProcessor;");
		Reflection.property1(viewModelProperty);
		propertyRefs = new KProperty[]{viewModelProperty};
		new Companion(null);
	}

}
