/*
 * Shows the settings screen with the app version, the instance host, the account name and a logout
 * entry. Dependencies are injected in onCreate, before onResume first reads them. Each onResume
 * fills the views and starts the account-name subscription, and a logout click starts a second
 * one; onPause disposes both. Logout checks the stored artifacts first and asks for confirmation
 * when any exist.
 */
package com.obvelor.mobile.folio.ui

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog.Builder
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.ViewIds
import com.obvelor.mobile.folio.app.BYODSettingsActivity
import com.obvelor.mobile.folio.model.room.ArtifactDao
import com.obvelor.mobile.folio.repository.FolioRepository
import com.obvelor.mobile.folio.auth.AccountStore
import com.squareup.phrase.Phrase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class BYODSettingsFragment : Fragment() {
    @Inject
    lateinit var folioClient: FolioRepository

    @Inject
    lateinit var artifactDao: ArtifactDao

    @Inject
    lateinit var valenceAccountStore: AccountStore

    /**
     * Both disposables are kept so onPause can dispose them; each resume or logout click replaces
     * the earlier value.
     */
    var accountDisposable: Disposable? = null
    var logoutDisposable: Disposable? = null

    /**
     * Set by showAccountName, so the completion callback can tell a stream that delivered a name
     * from one that ended empty.
     */
    private var _accountLoaded = false

    val accountLoaded: Boolean
        get() = _accountLoaded

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings_byod, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs once the host activity exists; the later casts to BYODSettingsActivity in the click
        // handlers rely on this check.
        if (activity !is BYODSettingsActivity)
            throw IllegalArgumentException("Activity must be a BYODSettingsActivity")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FolioApp.appComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()

        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.white)))
        }
        val appVersionNumberView = requireView().findViewById<TextView>(ViewIds.app_version_number)
        appVersionNumberView.text = "1.2103.819"
        // Phrase fills the version_number placeholder of the string resource to build the spoken
        // description.
        appVersionNumberView.contentDescription = Phrase.from(activity, R.string.settings_app_version_name_description)
            .put("version_number", "1.2103.819")
            .format()

        requireView().findViewById<Button>(ViewIds.attributions_legal_button).setOnClickListener {
            (activity as BYODSettingsActivity).showLicenses()
        }

        requireView().findViewById<TextView>(ViewIds.logout_name_header).setOnClickListener {
                // take(1) uses only the first emission of the artifact list, so later table
                // changes cannot reopen the dialog; results arrive on the main thread because the
                // callback shows a dialog.
                logoutDisposable = artifactDao.all.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe { result ->
                    if (!result.isEmpty()) {
                        val dialogBuilder = Builder(requireActivity())
                        dialogBuilder.setTitle(R.string.settings_logout_warning_title)
                        dialogBuilder.setMessage(R.string.settings_logout_warning_message)
                        dialogBuilder.setPositiveButton(R.string.settings_logout_warning_ok
                        ) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            (activity as BYODSettingsActivity).logout()
                        }
                        // Cancel only closes the dialog, leaving the user logged in.
                        dialogBuilder.setNegativeButton(android.R.string.cancel) { _, _ -> }
                        dialogBuilder.show()
                    }
                    else {
                        (activity as BYODSettingsActivity).logout()
                    }
                }
        }
        // The callbacks are next, error and complete. If the stream completes without a name,
        // accountLoaded is still false and the rows are hidden; after a name has been shown,
        // completion leaves them visible.
        accountDisposable = folioClient.getUserName().observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { name -> showAccountName(name) },
                { hideAccountViews() },
                { if (!accountLoaded) hideAccountViews() }
            )

        val instanceUrlNameView = requireView().findViewById<TextView>(ViewIds.instance_name)
        // The host is null when there is no auth info, which leaves the text empty; the
        // description falls back to an empty string for the same case.
        instanceUrlNameView.text = valenceAccountStore.getAuthInfo()?.getHost()
        requireView().findViewById<TextView>(ViewIds.instance_name_header).contentDescription = Phrase.from(activity, R.string.settings_instance_description)
            .put("instance_url", valenceAccountStore.getAuthInfo()?.getHost() ?: "")
            .format()
    }

    override fun onPause() {
        super.onPause()

        // Disposing here matches the subscriptions started in onResume, so no callback reaches the
        // view after the fragment is paused.
        accountDisposable?.dispose()
        logoutDisposable?.dispose()
    }

    private fun showAccountName(name: String) {
        val accountNameSpinner = requireView().findViewById<ProgressBar>(ViewIds.account_name_spinner)
        // The spinner is hidden once the name arrives, and the name and header rows are shown in
        // its place.
        accountNameSpinner.visibility = View.GONE

        val accountNameView = requireView().findViewById<TextView>(ViewIds.account_name)
        accountNameView.text = name
        accountNameView.visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.account_name_header).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.account_name_header).contentDescription = Phrase.from(context, R.string.settings_account_description)
            .put("account_name", name)
            .format()

        // From here on, completing the account stream no longer hides the rows.
        _accountLoaded = true
    }

    private fun hideAccountViews() {
        val accountNameView = requireView().findViewById<TextView>(ViewIds.account_name)
        accountNameView.visibility = View.GONE

        val accountNameHeaderView = requireView().findViewById<TextView>(ViewIds.account_name_header)
        accountNameHeaderView.visibility = View.GONE

        val accountNameSpinner = requireView().findViewById<ProgressBar>(ViewIds.account_name_spinner)
        accountNameSpinner.visibility = View.GONE
        val listDividerView = requireView().findViewById<View>(ViewIds.listDivider2)
        val params = listDividerView.layoutParams as MarginLayoutParams
        // The divider's top margin is set to zero once the account rows are gone.
        params.topMargin = 0
    }

}
