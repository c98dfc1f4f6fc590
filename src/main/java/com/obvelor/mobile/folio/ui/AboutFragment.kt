/*
 * Shows the about screen inside an AboutActivity, which it checks for at creation. On each resume
 * it clears the action bar background, fills in the version text and wires the legal button to the
 * activity.
 */
package com.obvelor.mobile.folio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.ViewIds
import com.obvelor.mobile.folio.app.AboutActivity

class AboutFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Failing here, when the fragment is created, guards the AboutActivity cast in the legal
        // button's click handler.
        if(activity is AboutActivity==false)
            throw IllegalArgumentException("Activity must be a AboutActivity")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        if (supportActionBar != null)
            // A null drawable removes the action bar background while this screen is shown.
            supportActionBar.setBackgroundDrawable(null)
        val appVersionNumberView = requireView().findViewById<TextView>(ViewIds.version_text)
        appVersionNumberView.text = "1.2103.819"
        // The listener is set again on each resume, replacing the earlier one.
        requireView().findViewById<Button>(ViewIds.legal_button).setOnClickListener {
            (activity as AboutActivity).showLegalView()
        }
    }
}
