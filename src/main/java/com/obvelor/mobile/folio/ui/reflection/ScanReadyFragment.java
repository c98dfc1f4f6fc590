/*
 * Screen with a single start button that reports a ReadyState to the navigator when tapped.
 * onCreateView inflates fragment_scan_ready through data binding, keeps the binding in the public
 * bindings field and returns its root view.
 */
package com.obvelor.mobile.folio.ui.reflection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.StartBindingBase;
import com.obvelor.mobile.folio.state.ReadyState;
import com.obvelor.mobile.folio.ui.CaptureNavigatorFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScanReadyFragment extends CaptureNavigatorFragment {
	public static final class Companion {
		public final ScanReadyFragment newInstance() {
			return new ScanReadyFragment();
		}
		private Companion() {

		}
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final Companion Companion = new Companion(null);

	private HashMap viewCache;

	@Override
	public void clearFragmentCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.clearFragmentCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		// DataBindingUtil.inflate returns the binding class generated for the layout. The cast
		// below throws ClassCastException unless that class is a StartBindingBase.
		final ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scan_ready, container, false);
		Intrinsics.checkExpressionValueIsNotNull(binding, "inflate(inflater, R.layo\u2026_ready, container, false)");
		final StartBindingBase startBinding = (StartBindingBase) binding;
		this.bindings = startBinding;
		if (bindings == null) {
			Intrinsics.throwUninitializedPropertyAccessException("bindings");
			throw null;
		} else {
			startBinding.startButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View it) {
					// Each tap sends a new ReadyState, so repeated taps report repeatedly.
					getNavigator().onResult(new ReadyState());
				}
			});
			final StartBindingBase bindings = this.bindings;
			if (bindings == null) {
				Intrinsics.throwUninitializedPropertyAccessException("bindings");
				throw null;
			} else {
				return bindings.getRoot();
			}
		}
	}

	/**
	 * This field is null until onCreateView assigns it, so it should only be read once the view
	 * exists.
	 */
	public StartBindingBase bindings;
}
