/*
 * Runs school sign-in as a small state machine: URL entry, URL verification, webview login and
 * validation failure. Fragment events, the URL scanner result, Back and Up navigation and the
 * asynchronous LMS check all feed stateMachine.onResult. That method runs side effects chosen by
 * the current state and event, then moves to the next state. Validation is an Rx subscription that
 * is dropped in onPause and restarted in onResume while verification is pending. The state name
 * survives recreation through the bundle, and stored credentials skip the whole flow and go
 * straight to capture.
 */
package com.obvelor.mobile.folio.app

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.analytics.TelemetryController
import com.obvelor.mobile.folio.state.auth.AuthRedirectState
import com.obvelor.mobile.folio.state.auth.AuthResultState
import com.obvelor.mobile.folio.state.auth.AuthState
import com.obvelor.mobile.folio.state.auth.AuthenticatedState
import com.obvelor.mobile.folio.state.auth.UnauthenticatedState
import com.obvelor.mobile.folio.state.auth.UrlAuthState
import com.obvelor.mobile.folio.file.ErrorMessageException
import com.obvelor.mobile.folio.auth.AccountStore
import com.obvelor.mobile.folio.auth.AuthInfo
import com.obvelor.mobile.folio.auth.UrlEntryState
import com.obvelor.mobile.folio.auth.UrlValidationResult
import com.obvelor.mobile.folio.auth.UrlVerificationState
import com.obvelor.mobile.folio.auth.ValidationFailedState
import com.obvelor.mobile.folio.auth.VerificationState
import com.obvelor.mobile.folio.auth.VerificationStateFactory
import com.obvelor.mobile.folio.auth.WebviewLoginState
import com.obvelor.mobile.folio.ui.login.SchoolUrlFragment
import com.obvelor.mobile.folio.ui.login.LoginWebFragment
import com.obvelor.mobile.folio.util.ValueHolder
import com.obvelor.mobile.folio.util.lms.LmsValidator
import com.obvelor.mobile.folio.util.lms.TokenProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LoginActivity : BaseActivity() {
    lateinit var lmsValidator: LmsValidator
    lateinit var authValidator: TokenProvider
    lateinit var telemetryController: TelemetryController
    /**
     * Handle for the in-flight validation, disposed by cancelValidation.
     */
    private var lmsSubscription : Disposable? = null
    /**
     * Normalized URL of the latest validation, kept so onResume can restart it.
     */
    private var lmsUrl: String? = null
    lateinit var prefs: SharedPreferences
    lateinit var valenceAccountStore: AccountStore

    /**
     * Event and state pairs that are not listed throw ErrorMessageException in the first three
     * states. In ValidationFailedState, events other than UnauthenticatedState are silently
     * ignored.
     */
    val stateMachine = object : ValueHolder<AuthState, VerificationState> {
        private var value: VerificationState = UrlEntryState()

        override fun getValue() = value

        override fun setValue(value: VerificationState) {
            this.value = value
        }

        override fun onResult(event: AuthState) {
            when (value) {

                is UrlEntryState -> when (event) {
                    is UrlAuthState -> {
                        validateLms(event.url)
                        // The state changes after the request starts, but the result is observed
                        // on the main thread, so it is delivered later, while the state is already
                        // UrlVerificationState.
                        value = UrlVerificationState()
                    }
                    is AuthRedirectState -> launchUrlScanner()
                    is UnauthenticatedState -> {
                        clearStickyMode()
                        exitLogin()
                    }
                    else -> throw ErrorMessageException("Not a valid state to receive UrlEntryLoginEvent.")
                }

                is UrlVerificationState -> when (event) {
                    is AuthResultState -> {
                        // Any result other than LMS_VALID is treated as a failure.
                        if (event.result == UrlValidationResult.LMS_VALID) {
                            showUrlFragment(event.url)
                            value = WebviewLoginState()
                        } else {
                            showValidationFailed()
                            value = ValidationFailedState()
                        }
                    }
                    is UnauthenticatedState -> {
                        cancelValidation()
                        exitLogin()
                    }
                    is UrlAuthState -> {
                        // A new URL during verification replaces the running check, and the state
                        // stays UrlVerificationState.
                        cancelValidation()
                        validateLms(event.url)
                    }
                    else -> throw ErrorMessageException("Not a valid state to receive AuthSuccessfulEvent.")
                }

                is WebviewLoginState -> when (event) {
                    is AuthenticatedState -> {
                        // The state is not changed because completeLogin finishes the activity.
                        completeLogin(event.authInfo)
                    }
                    is UnauthenticatedState -> {
                        showLoginFragment()
                        value = UrlEntryState()
                    }
                    else -> throw ErrorMessageException("Not a valid state to receive AuthSuccessfulEvent.")
                }

                is ValidationFailedState -> when (event) {
                    is UnauthenticatedState -> {
                        showLoginFragment()
                        value = UrlEntryState()
                    }
                }

            }
        }
    }

    private fun normalizeUrl(url: String): String {
        return when (url.startsWith("http://", true) || url.startsWith("https://", true)) {
            true -> url
            else -> "https://$url"
        }
    }

    fun completeLogin(authInfo: AuthInfo) {
        telemetryController.logLogin()
        // Credentials are stored before capture starts. The activity finishes so Back does not
        // return to login, and on the next launch onCreate finds them and skips login.
        valenceAccountStore.authInfo = authInfo
        startActivity(BYODCaptureActivity.launcher.createIntent(this, null))
        finish()
    }

    fun showUrlFragment(url: String) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.funster_fade_in, R.anim.funster_fade_out)
                .replace(R.id.frame_main, LoginWebFragment.newInstance(url))
                .commit()
    }

    fun validateLms(url: String) {
        val formattedUrl = normalizeUrl(url)
        lmsUrl = formattedUrl
        // The result is wrapped with the normalized URL, so the webview opens that form and not
        // the raw input.
        lmsSubscription = lmsValidator.validateLmsAsync(formattedUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { stateMachine.onResult(AuthResultState(it, formattedUrl)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // URL scan request
            6 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        data?.getStringExtra("UrlScannerActivity.result")?.let {
                            stateMachine.onResult(UrlAuthState(it))
                        }
                    }
                }
            }
        }
    }

    /**
     * Back is routed through the state machine, and the default back action happens only through
     * exitLogin.
     */
    override fun onBackPressed() {
        stateMachine.onResult(UnauthenticatedState())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        setContentView(R.layout.activity_login)

        // state machine state
        savedInstanceState?.let {
            // The machine's state is restored before any event can reach it.
            it.getString(NAV_STATE)?.let { stateName ->
                stateMachine.value = VerificationStateFactory.instance.createState(stateName)
            }
        }

        prefs = this.getSharedPreferences("ModeSelectionActivity", Context.MODE_PRIVATE)

        FolioApp.appComponent.inject(this)
        // Existing credentials skip the login UI completely.
        valenceAccountStore.authInfo?.let {
            completeLogin(it)
        } ?: run {
            // Adds the URL fragment only when none was restored, so a restored webview is not
            // replaced.
            if (supportFragmentManager.findFragmentById(R.id.frame_main) == null) {
                showLoginFragment()
            }
        }

        setSupportActionBar(findViewById(R.id.login_toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.obvelor_login)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(AppCompatResources.getDrawable(this@LoginActivity, R.drawable.ic_arrow_back_black_24dp))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up acts the same as Back, and every menu item is reported as handled.
            android.R.id.home -> stateMachine.onResult(UnauthenticatedState())
        }
        return true
    }

    override fun onPause() {
        // An in-flight validation is dropped when the activity pauses and started again in onResume.
        cancelValidation()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the validation that onPause dropped, using the saved URL.
        if (stateMachine.value is UrlVerificationState) {
            lmsUrl?.let { validateLms(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the state name is saved. onCreate rebuilds the state object through
        // VerificationStateFactory.
        outState.putString(NAV_STATE, stateMachine.value.stateName)
        super.onSaveInstanceState(outState) }

    fun cancelValidation() {
        lmsSubscription?.dispose()
    }

    fun clearStickyMode() {
        // Removes the remembered mode choice from the "ModeSelectionActivity" preferences, writing
        // it synchronously with commit.
        prefs.edit().remove("STICKY_MODE_SELECTION").commit()
    }

    fun showValidationFailed() {
        // Hides the keyboard left open by URL entry, then swaps the fragment frame for the failure
        // view.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<View>(android.R.id.content).windowToken, 0)
        findViewById<View>(R.id.frame_main).visibility = View.GONE
        findViewById<View>(R.id.frame_validation_failed).visibility = View.VISIBLE
    }

    fun showLoginFragment() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.funster_fade_in, R.anim.funster_fade_out)
                .replace(R.id.frame_main, SchoolUrlFragment())
                .commit()

        // Undoes the visibility changes made by showValidationFailed.
        findViewById<View>(R.id.frame_main).visibility = View.VISIBLE
        findViewById<View>(R.id.frame_validation_failed).visibility = View.GONE
    }

    fun launchUrlScanner() {
        startActivityForResult(UrlScannerActivity.INTENT_BUILDER.createIntent(this), 6)
    }

    fun exitLogin() {
        // Calls the superclass directly, because this class's onBackPressed would only send
        // another event to the state machine.
        super.onBackPressed()
    }

    companion object {
        private const val NAV_STATE = "NavState"

        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

}
