/*
 * Hands capture screens a navigator taken from their host activity. The host must be a
 * BaseCaptureActivity, and navigator has no value until onActivityCreated runs.
 */
package com.obvelor.mobile.folio.ui

import android.os.Bundle
import androidx.annotation.CallSuper
import com.obvelor.mobile.folio.app.BaseCaptureActivity
import com.obvelor.mobile.folio.state.FolioState
import com.obvelor.mobile.folio.util.ResultCallback

abstract class CaptureNavigatorFragment: BaseFragment() {
	/**
	 * Reading this before onActivityCreated throws, because a lateinit property has no value until
	 * it is assigned.
	 */
	lateinit var navigator: ResultCallback<in FolioState>

	@CallSuper
	override fun onDestroyView() {
		super.onDestroyView()
	}

	@CallSuper
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		require(activity is BaseCaptureActivity) { "Activity must be a CaptureActivity" }
		navigator = (activity as BaseCaptureActivity).navigator
	}
}
