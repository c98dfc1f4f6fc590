/*
 * Builds its layout in code: a padded TextView inside a ScrollView that shows the string resource
 * given to createIntent, or help_selection when the extra is missing.
 */
package com.obvelor.mobile.folio.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.obvelor.mobile.folio.R

/**
 * Shows one help text, passed as a string resource id.
 */
class HelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.id = R.id.help_text
        // Converts 16dp to pixels. At density 2.0 this gives 32, and toInt truncates, so density
        // 1.33 gives 21.28, which becomes 21.
        val padding = (16 * resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.setText(intent.getIntExtra(HELP_TEXT, R.string.help_selection))
        setContentView(ScrollView(this).apply { addView(text) })
    }

    companion object {
        private const val HELP_TEXT = "HelpActivity.helpText"

        /**
         * The extra is an Int resource id, read back with getIntExtra under the same key.
         */
        fun createIntent(context: Context, @StringRes helpText: Int): Intent =
            Intent(context, HelpActivity::class.java).putExtra(HELP_TEXT, helpText)
    }
}
