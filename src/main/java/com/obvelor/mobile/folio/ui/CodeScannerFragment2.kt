/*
 * Runs a camera preview into a detector that reads only QR codes. The detector's processor is the
 * subclass viewModel, and each code from its result stream goes to onCodeScan. The lifecycle fixes
 * the order: onCreateView inflates bindings, onActivityCreated wires viewModel into bindings and
 * detector, onResume subscribes and starts the preview, onPause disposes and stops, and
 * onDestroyView releases. A private orientation field outlives the view. rotateViews sets each
 * view's rotation from it and swaps pairs of layout fields, and each swap is its own inverse.
 */
package com.obvelor.mobile.folio.ui

import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.app.HelpActivity
import com.obvelor.mobile.folio.binding.BarCodeBinding
import com.obvelor.mobile.folio.presentation.TextValidationProcessor
import com.obvelor.mobile.folio.state.ActionState
import com.obvelor.mobile.folio.util.Angle
import com.obvelor.mobile.folio.util.AngleRange
import com.obvelor.mobile.folio.util.ResultCallback
import com.obvelor.mobile.folio.util.ScreenRotation
import com.obvelor.mobile.folio.widget.CameraSource
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import io.reactivex.disposables.Disposable

/**
 * Base for QR scanning screens. Subclasses supply viewModel, which filters detector output,
 * and each valid code is passed to onCodeScan. Layout flips between landscape 0 and 180 as values
 * arrive through onValueChanged.
 */
abstract class CodeScannerFragment2: BaseFragment(), ValueListener {
    /**
     * The navigator property casts the host activity to this on first use, so a host that does not
     * implement it fails with ClassCastException.
     */
    interface NavigatorProvider {
        fun provideNavigator(): ResultCallback<in ActionState>
    }

    /**
     * First created in onActivityCreated, when activity is already attached.
     */
    private val detector: BarcodeDetector by lazy {
        BarcodeDetector.Builder(activity).run {
            setBarcodeFormats(Barcode.QR_CODE)
            build()
        }
    }

    /**
     * Built on the first onResume and reused by every later resume, always wrapping the same
     * detector.
     */
    private val cameraSource: CameraSource by lazy {
        CameraSource.Builder(activity, detector).run {
            setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
            setFacing(0)
            setRequestedPreviewSize(640, 480)
            setAutoFocusEnabled(false)
            build()
        }
    }

    /**
     * Resolved only when the first code is handled.
     */
    protected val navigator: ResultCallback<in ActionState> by lazy {
        (activity as NavigatorProvider).provideNavigator()
    }

    lateinit var bindings: BarCodeBinding

    /**
     * Kept on the fragment, not the view, so onCreateView can reapply it after the view is
     * recreated.
     */
    private var orientation = ScreenRotation.LANDSCAPE_0
    /**
     * Each band spans 45 either side of its angle, and a reading outside the target band leaves
     * orientation unchanged. A value of 90, for example, causes no flip from either state.
     */
    private val returnToLandscape0Range: AngleRange = AngleRange(
            Angle(0).minus(45),
            Angle(0).plus(45)
    )
    private val toLandscape180Range: AngleRange = AngleRange(
            Angle(180).minus(45),
            Angle(180).plus(45)
    )
    /**
     * Applies block to the view's ConstraintLayout params and assigns them back so the view lays
     * out again. The cast throws if the parent is not a ConstraintLayout.
     */
    private fun transformLayout(view: View, block: ConstraintLayout.LayoutParams.() -> Unit) {
        view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams)
                .apply(block)
    }

    private fun swapHorizontalMargins(layoutParams: ConstraintLayout.LayoutParams) {
        layoutParams.run {
            val temp = marginEnd
            marginEnd = marginStart
            marginStart = temp
        }
    }

    private fun swapStartConstraints(layoutParams: ConstraintLayout.LayoutParams) {
        layoutParams.run {
            val temp = rightToRight
            rightToRight = startToStart
            startToStart = temp
        }
    }

    private fun mirrorHorizontalMargins(layoutParams: ConstraintLayout.LayoutParams) {
        layoutParams.run {
            val temp = marginStart
            marginStart = marginEnd
            marginEnd = temp
        }
    }

    private fun swapEndConstraints(layoutParams: ConstraintLayout.LayoutParams) {
        layoutParams.run {
            val temp = startToStart
            startToStart = endToEnd
            endToEnd = temp
        }
    }

    private fun swapVerticalMargins(layoutParams: ConstraintLayout.LayoutParams) {
        layoutParams.run {
            val temp = topMargin
            topMargin = bottomMargin
            bottomMargin = temp
        }
    }

    private fun swapVerticalConstraints(layoutParams: ConstraintLayout.LayoutParams) {
        layoutParams.run {
            val temp = topToBottom
            topToBottom = bottomToTop
            bottomToTop = temp
        }
    }

    /**
     * Exchanges the topToTop and bottomToBottom targets, so a view anchored at the top becomes
     * anchored at the bottom.
     */
    private fun swapHorizontalConstraints(layoutParams: ConstraintLayout.LayoutParams) {
        layoutParams.run {
            val temp = topToTop
            topToTop = bottomToBottom
            bottomToBottom = temp
        }
    }

    /**
     * Rotation is set from orientation rather than added, and each view's swaps touch separate
     * field pairs. A second call therefore restores the layout, which is why this runs only when
     * the state actually changes.
     */
    private fun rotateViews() {
        bindings.run {
            scanYourCardText.run {
                rotation = orientation.degrees
            }
            transformLayout(scanYourCardText) {
                swapHorizontalConstraints(this)
                swapVerticalMargins(this)
            }
            transformLayout(qrCodeImage) {
                swapHorizontalConstraints(this)
                swapVerticalConstraints(this)
            }
            transformLayout(closeButton) {
                swapHorizontalConstraints(this)
                swapEndConstraints(this)
                swapVerticalMargins(this)
                mirrorHorizontalMargins(this)
            }
            // scanImage is nullable in the binding, so layouts without it skip this step.
            scanImage?.let {
                transformLayout(it) {
                    swapHorizontalConstraints(this)
                    swapStartConstraints(this)
                    swapVerticalMargins(this)
                    swapHorizontalMargins(this)
                    it.rotation = this@CodeScannerFragment2.orientation.degrees
                }
            }
            narratorBubble.run {
                root.run {
                    rotation = orientation.degrees
                }
                transformLayout(root) {
                    swapHorizontalConstraints(this)
                }
            }
        }
    }

    private var scanSubscription: Disposable? = null

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // onPause has already stopped the preview by now, so this only frees it.
        bindings.barCodePreview.release()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        // Disposing stops codes from being delivered while paused, and onResume makes a new
        // subscription.
        scanSubscription?.dispose()
        bindings.barCodePreview.stop()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        scanSubscription = viewModel
                .observeValidResults()
                .subscribe(this::onCodeScan)

        bindings.barCodePreview.start(cameraSource)
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindings = DataBindingUtil.inflate(inflater, R.layout.fragment_code_scanner, container, false)
        bindings.scanImage?.setOnClickListener {
            startActivity(HelpActivity.createIntent(requireActivity(), R.string.help_class_passcard))
        }
        // The new view is inflated in its landscape 0 form, so a retained 180 state needs one
        // rotateViews.
        if (orientation == ScreenRotation.LANDSCAPE_180) {
            rotateViews()
        }
        return bindings.root
    }

    /**
     * Only a change of state calls rotateViews. In LANDSCAPE_0, a value of 170 falls in the 180
     * band and flips the layout, and further readings of 170 do nothing more.
     */
    override fun onValueChanged(value: Int) {
        when (orientation) {
            ScreenRotation.LANDSCAPE_0 -> {
                if (toLandscape180Range.contains(value)) {
                    orientation = ScreenRotation.LANDSCAPE_180
                    rotateViews()
                }
            }
            ScreenRotation.LANDSCAPE_180 -> {
                if (returnToLandscape0Range.contains(value)) {
                    orientation = ScreenRotation.LANDSCAPE_0
                    rotateViews()
                }
            }
            else -> {
                // Other rotations are ignored
            }
        }
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewModel must be ready by now. The detector sends its results to it.
        bindings.viewModel = viewModel
        // This first access creates detector, which from now on hands its detections to viewModel
        // for filtering.
        detector.setProcessor(viewModel)
    }

    abstract val viewModel: TextValidationProcessor

    /**
     * By default the code goes to the host navigator as a CodeAction, and subclasses may override
     * this to handle it differently.
     */
    protected open fun onCodeScan(code: String) {
        navigator.onResult(ActionState.CodeAction(code))
    }

    companion object
}
