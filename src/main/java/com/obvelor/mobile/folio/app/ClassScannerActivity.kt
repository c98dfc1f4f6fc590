/*
 * Starts a QR scan when the activity is first created, turns the scan's result into a CodeState
 * event and delivers that event once the activity has resumed. A code result is parsed into an
 * OrgUnit, triggers a vibration and a telemetry session, and shows a confirmation fragment for the
 * current mode. An empty result finishes the activity. A settings event starts the capture
 * activity for the mode. The mode arrives as an enum ordinal in the intent extras, and both the
 * mode and any OrgUnit are kept across recreation through the saved instance state.
 */
package com.obvelor.mobile.folio.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.analytics.TelemetryController
import com.obvelor.mobile.folio.binding.FrameContainerBinding
import com.obvelor.mobile.folio.state.CodeResult
import com.obvelor.mobile.folio.state.CodeState
import com.obvelor.mobile.folio.state.EmptyCodeState
import com.obvelor.mobile.folio.state.SettingsState
import com.obvelor.mobile.folio.file.OrgUnit
import com.obvelor.mobile.folio.file.ViewMode
import com.obvelor.mobile.folio.presentation.CaptureListener
import com.obvelor.mobile.folio.ui.ClassConfirmationFragment
import com.obvelor.mobile.folio.util.FourPlusAdvancedSettings
import com.obvelor.mobile.folio.util.HapticHelper
import com.obvelor.mobile.folio.util.K3AdvancedSettings
import com.obvelor.mobile.folio.util.ResultCallback
import com.obvelor.mobile.folio.util.UtilityHolder

class ClassScannerActivity :  ImmersiveActivity(), CaptureListener {
    lateinit var telemetryController: TelemetryController
    private lateinit var mode: ViewMode
    private var orgUnit: OrgUnit? = null
    /**
     * Holds the event built in onActivityResult until onPostResume, so that fragment transactions
     * and activity launches run only once the activity has resumed.
     */
    private var pendingEvent: CodeState? = null

    /**
     * Dispatches each event: EmptyCodeState closes the screen, CodeResult selects the org unit and
     * shows confirmation, and SettingsState moves on to capture.
     */
    val eventListener = object : ResultCallback<CodeState> {
        override fun onResult(event: CodeState) {
            when (event) {
                is EmptyCodeState -> finish()
                is CodeResult -> {
                    // The scanned string is read as JSON; orgUnit is assigned before showFragment,
                    // which does nothing while it is null.
                    orgUnit = OrgUnit.Companion.fromJson(event.code)
                    resetState()
                    telemetryController.startTeacherSession(orgUnit?.id ?: "")
                    showFragment()
                }
                is SettingsState -> startCaptureActivity(event.settings)
            }
        }
    }

    /**
     * Capture completion goes through the empty event, so it simply finishes this activity.
     */
    override fun onCaptureComplete() {
        eventListener.onResult(EmptyCodeState())
    }

    /**
     * Does nothing if no org unit was selected. The settings object is cast to the type that
     * matches the mode, and this activity finishes after the launch so Back does not return to it.
     */
    private fun startCaptureActivity(settings: UtilityHolder?) {
        orgUnit?.let {
            val intent = when (mode) {
                ViewMode.Mode_K3 -> K3CaptureActivity.Companion.createIntent(this, it, (settings as K3AdvancedSettings).requireAudio, false)
                ViewMode.Mode_4Plus -> FourPlusCaptureActivity.Companion.newIntent(this, it, (settings as FourPlusAdvancedSettings).allowGallery, false)
            }
            startActivity(intent)
            finish()
        }
    }

    private fun showFragment() {
        orgUnit?.let {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_main, ClassConfirmationFragment.newInstance(it, mode))
                    .commit()
        }
    }

    private fun startQrScan() {
        val i = QRCodeActivity.createIntent(this, CaptureRequest2.NoMode())
        // Request code 4 must match the branch in onActivityResult.
        startActivityForResult(i, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // QR code scan request
            4 -> {
                // Every non-OK code handled here (cancel, RESULT_FIRST_USER and 2) becomes an
                // empty event that finishes the activity. An OK result with no code extra leaves
                // pendingEvent untouched, so nothing is dispatched.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        data?.getStringExtra("QRCodeActivity.code")?.let {
                            pendingEvent = CodeResult(it)
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        pendingEvent = EmptyCodeState()
                    }
                    RESULT_FIRST_USER -> {
                        pendingEvent = EmptyCodeState()
                    }
                    2 -> {
                        pendingEvent = EmptyCodeState()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FolioApp.appComponent.inject(this)
        val modeIndex: Int
        // A restored bundle takes precedence over the launch intent, and it is the only source of
        // a previously chosen orgUnit.
        if (savedInstanceState != null) {
            modeIndex = savedInstanceState.getInt(CAPTURE_MODE, 0)
            orgUnit = savedInstanceState.getParcelable(ORG_UNIT)
        } else {
            modeIndex = intent.getIntExtra(CAPTURE_MODE, 0)
        }
        // Reverses createIntent: for example, Mode_4Plus is stored as its ordinal and indexed back
        // here. A missing extra defaults to 0, which is the first ViewMode constant.
        mode = ViewMode.values()[modeIndex]
        DataBindingUtil.setContentView<FrameContainerBinding>(this, R.layout.activity_class_selection)
                .frame = this
        // A confirmation fragment already present after recreation means a scan has happened, so
        // no new scan is started.
        if (supportFragmentManager.findFragmentById(R.id.frame_main) == null) {
            startQrScan()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        pendingEvent?.let {
            // Cleared before dispatch so the event is handled at most once, even if the handler
            // resumes this activity again.
            pendingEvent = null
            eventListener.onResult(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CAPTURE_MODE, mode.ordinal)
        // The org unit is saved only once one has been parsed from a scan.
        orgUnit?.let {
            outState.putParcelable(ORG_UNIT, it) }
    }

    fun resetState() {
        HapticHelper().vibrate2(this)
    }

    companion object IntentBuilder {
        private const val CAPTURE_MODE = "ClassScannerActivity.captureMode"
        private const val ORG_UNIT = "ClassScannerActivity.orgUnit"

        fun createIntent(context: Context, mode: ViewMode): Intent {
            val intent = Intent(context, ClassScannerActivity::class.java)
            intent.putExtra(CAPTURE_MODE, mode.ordinal)
            return intent
        }
    }
}
