/*
 * Shows the bundled attributions page in a WebView and sets the host action bar's background to
 * white.
 */
package com.obvelor.mobile.folio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obvelor.mobile.folio.R
import android.webkit.WebView

class LegalFragment: Fragment() {
	@CallSuper
	override fun onDestroyView() {
		super.onDestroyView()
	}

	@CallSuper
	override fun onResume() {
		// Runs on every resume. The cast needs an AppCompatActivity host, and the safe call skips
		// the change when there is no action bar.
		super.onResume()

		(activity as AppCompatActivity).supportActionBar?.setBackgroundDrawable(
				ContextCompat.getDrawable(requireContext(), R.color.white)
			)

		// onCreateView has inflated fragment_legal by now, so requireView returns it, and the page
		// reloads on every resume.
		requireView().findViewById<WebView>(R.id.web_attributions).loadUrl("file:///android_asset/attributions.html")
	}

	@CallSuper
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.fragment_legal, container,false)
}
