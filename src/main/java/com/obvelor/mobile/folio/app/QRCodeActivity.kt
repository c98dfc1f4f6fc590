/*
 * Hosts a code-scanning screen that picks a scanner fragment from the request in its launch intent
 * and turns the fragment's ActionState events into an activity result before finishing. Callers
 * build the intent with createIntent, whose extra keys onCreate reads back. The fragment, the back
 * key and the multi-tap handler all report through resultListener, so result codes are set in one
 * place. While started, an orientation listener forwards device orientation plus display rotation
 * to the fragment.
 */
package com.obvelor.mobile.folio.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.View
import androidx.databinding.DataBindingUtil
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.binding.OverlayBinding
import com.obvelor.mobile.folio.file.ViewMode
import com.obvelor.mobile.folio.state.ActionState
import com.obvelor.mobile.folio.presentation.MultiTapExitDetector
import com.obvelor.mobile.folio.ui.CodeScannerFragment
import com.obvelor.mobile.folio.ui.CodeScannerFragment2
import com.obvelor.mobile.folio.ui.capture.PasscardFragment
import com.obvelor.mobile.folio.ui.reflection.TimedCaptureFragment
import com.obvelor.mobile.folio.util.DisplayRotationUtil
import com.obvelor.mobile.folio.util.ResultCallback

class QRCodeActivity : ImmersiveActivity(false), CodeScannerFragment2.NavigatorProvider {
    private lateinit var scannerType: CaptureRequest2
    private var useSingleQR = false
    /**
     * Set only when the request selects Mode_K3; it stops the back key from closing the screen.
     */
    private var k3Mode = false
    private var fragment: CodeScannerFragment2? = null

    lateinit var binding: OverlayBinding

    private val orientationEventListener by lazy {
        object : OrientationEventListener(applicationContext) {
            override fun onOrientationChanged(orientation: Int) {
                // ORIENTATION_UNKNOWN is skipped so the fragment only gets real angles; fragment
                // stays null until onCreate assigns it.
                if (orientation != ORIENTATION_UNKNOWN) {
                    fragment?.onValueChanged(orientation + DisplayRotationUtil.getDisplayRotation(this@QRCodeActivity))
                }
            }

        }
    }

    private fun setHiddenExitVisible(visible: Boolean) {
        binding.scrim.visibility = if(visible) View.VISIBLE else View.GONE
    }

    private val resultListener = object : ResultCallback<ActionState> {
        override fun onResult(event: ActionState) {
            // Codes: CodeAction gives RESULT_OK with the code under "QRCodeActivity.code",
            // RetryAction gives RESULT_CANCELED, CancelAction gives RESULT_FIRST_USER, and
            // IdleAction gives RESULT_FIRST_USER + 1; any other event returns without finishing.
            when (event) {
                is ActionState.CodeAction -> {
                    val intent = Intent()
                    intent.putExtra("QRCodeActivity.code", event.code)
                    setResult(Activity.RESULT_OK, intent)
                }

                is ActionState.RetryAction -> setResult(Activity.RESULT_CANCELED)
                is ActionState.CancelAction -> setResult(Activity.RESULT_FIRST_USER)
                is ActionState.IdleAction -> {
                    // In K3 mode the back press does not close the scanner
                    if (k3Mode) return
                    setResult(Activity.RESULT_FIRST_USER + 1)
                }
                else -> return
            }
            finish()
        }
    }

    override fun provideNavigator(): ResultCallback<ActionState> = resultListener

    override fun onBackPressed() {
        // super is not called, so the back key only acts through IdleAction, which does nothing in
        // K3 mode.
        provideNavigator().onResult(ActionState.IdleAction())
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing, so this screen must be launched with an intent
        // from createIntent.
        scannerType = intent.getSerializableExtra("QRCodeActivity.scannerType") as CaptureRequest2
        useSingleQR = intent.getBooleanExtra("QRCodeActivity.useSingleQR", false)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_capture)

        // RetryAction also finishes in K3 mode, so the multi-tap handler still closes the screen
        // there.
        binding.setHandler(MultiTapExitDetector { provideNavigator().onResult(ActionState.RetryAction()) })

        val scannerFrag = when (scannerType) {
            is CaptureRequest2.NoMode -> {
                // The scrim is shown only for Mode_K3.
                setHiddenExitVisible(false)
                CodeScannerFragment.companion.newInstance()
            }
            else -> when ((scannerType as CaptureRequest2.WithMode).captureMode) {
                ViewMode.Mode_K3 -> {
                    setHiddenExitVisible(true)
                    k3Mode = true
                    PasscardFragment.Companion.create(useSingleQR)
                }
                ViewMode.Mode_4Plus -> {
                    setHiddenExitVisible(false)
                    TimedCaptureFragment.Companion.newInstance(useSingleQR)
                }
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_main, scannerFrag)
            .commit()
        // Kept so the orientation listener can reach the scanner.
        fragment = scannerFrag
    }

    override fun onStart() {
        super.onStart()
        // Enabled only between onStart and onStop, so orientation is not read while the screen is
        // hidden.
        orientationEventListener.enable()
    }

    override fun onStop() {
        super.onStop()
        orientationEventListener.disable()
    }


    companion object IntentFactory {
        fun createIntent(context: Context, scannerType: CaptureRequest2, loopEnable: Boolean = false): Intent {
            val intent = Intent(context, QRCodeActivity::class.java)
            intent.putExtra("QRCodeActivity.scannerType", scannerType)
            // loopEnable is stored under the useSingleQR key; both default to false.
            intent.putExtra("QRCodeActivity.useSingleQR", loopEnable)
            return intent
        }

    }

}
