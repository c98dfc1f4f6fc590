/*
 * Code scanner screen with a two-minute timer whose close button reports a RetryAction to the
 * navigator. getTimerDuration and getTimerUnit override BaseCodeScannerFragment's timer settings
 * with 2 and MINUTES. The factory builds its arguments only through the base class's
 * createArguments.
 */
package com.obvelor.mobile.folio.ui.reflection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvelor.mobile.folio.state.ActionState.RetryAction;
import com.obvelor.mobile.folio.ui.BaseCodeScannerFragment;
import com.obvelor.mobile.folio.util.ResultCallback;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimedCaptureFragment extends BaseCodeScannerFragment  {

	public static final class Factory {

		public final TimedCaptureFragment newInstance(final boolean allowGallery) {
			final TimedCaptureFragment fragment = new TimedCaptureFragment();
			// The argument bundle comes from BaseCodeScannerFragment.companion.createArguments,
			// and this class reads no keys of its own.
			fragment.setArguments(BaseCodeScannerFragment.companion.createArguments(allowGallery));
			return fragment;
		}

		private Factory() {

		}

		public Factory(DefaultConstructorMarker marker) {
			this();
		}

	}

	public static final TimedCaptureFragment.Factory Companion = new TimedCaptureFragment.Factory(null);
	/**
	 * Paired with the MINUTES unit set in the constructor, 2 gives a two-minute timer, and
	 * changing either value changes the period.
	 */
	private final long timeoutDuration = 2L;
	private final TimeUnit timeoutUnit;
	private HashMap viewCache7;

	// Gives the click listener access to the inherited navigator.
	public static final ResultCallback navigatorOf(TimedCaptureFragment fragment) {
		return fragment.getNavigator();
	}

	@Override
	public TimeUnit getTimerUnit() {
		return timeoutUnit;
	}

	@Override
	public long getTimerDuration() {
		return timeoutDuration;
	}

	@Override
	public void clearFragmentCache() {
		if (viewCache7 != null) {
			viewCache7.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearFragmentCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		// The return value of super.onCreateView is ignored. The bindings are read after it
		// returns, and their root is returned.
		TimedCaptureFragment.super.onCreateView(inflater, container, savedInstanceState);
		getBindings().closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				TimedCaptureFragment.navigatorOf(TimedCaptureFragment.this).onResult(new RetryAction());
			}
		});
		return getBindings().getRoot();
	}

	public TimedCaptureFragment() {
		// The unit is final and set here, so it is assigned exactly once per instance and
		// getTimerUnit never returns null after construction.
		this.timeoutUnit = TimeUnit.MINUTES;
	}

}
