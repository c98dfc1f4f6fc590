/*
 * Runs a hands-free capture screen that takes a picture once the device has been held still
 * through a visible countdown. Gyroscope readings go from onSensorChanged into gyroSubject, and
 * any reading that shows movement restarts the countdown. The countdown zips the indexes 4 to 0
 * with a 600 ms timer, shows images at 3, 2 and 1, and shoots at 0. onResume connects the camera,
 * registers the sensor, subscribes to the gyroscope stream and schedules a first countdown, and
 * onPause releases, disposes, unregisters and cancels each of these. The captured JPEG is written
 * to a temp file and its Uri is handed to navigator.
 */
package com.obvelor.mobile.folio.ui.capture

import android.content.Context
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.ViewIds
import com.obvelor.mobile.folio.analytics.TelemetryController
import com.obvelor.mobile.folio.app.CameraActivity
import com.obvelor.mobile.folio.binding.CameraBindingBase
import com.obvelor.mobile.folio.state.ShareState
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener
import com.obvelor.mobile.folio.ui.AlternativePhotoPreferences
import com.obvelor.mobile.folio.ui.CaptureFragment
import com.obvelor.mobile.folio.util.Angle
import com.obvelor.mobile.folio.util.AngleRange
import com.obvelor.mobile.folio.util.ScreenRotation
import com.obvelor.mobile.folio.util.SoundPlayer
import com.obvelor.mobile.folio.util.TempFileCreator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class K3CaptureFragment : CaptureFragment(), SensorEventListener {

    /**
     * Holds the running countdown so that startCountdown can dispose it before starting another,
     * which keeps two countdowns from overlapping and both reaching 0.
     */
    private var countdownSubscription: Disposable? = null
    private var stillSubscription: Disposable? = null

    /**
     * Bridges sensor callbacks into Rx; a PublishProcessor drops values that arrive while nothing
     * is subscribed, before onResume or after the stillness stream is disposed.
     */
    private val gyroSubject: PublishProcessor<FloatArray> = PublishProcessor.create()
    private var orientation: ScreenRotation = ScreenRotation.LANDSCAPE_0

    /**
     * Exposed to the base class as 45 seconds through captureDelay and captureDelayUnit.
     */
    private val timeoutValue: Long = 45
    private val timeoutUnit: TimeUnit = TimeUnit.SECONDS

    lateinit var bindings: CameraBindingBase
    private lateinit var manager: SensorManager
    private lateinit var audioPlaybackManager: SoundPlayer

    private var gyroscopeSensor: Sensor? = null

    private val handler = Handler()

    private val countdownRunnable = Runnable { startCountdown() }
    /**
     * Each range spans 45 degrees either side of its landscape angle; onValueChanged uses them to
     * detect the device being turned over.
     */
    private val landscape0Range = AngleRange(Angle(0) - 45, Angle(0) + 45)
    private val landscape180Range =  AngleRange(Angle(180) - 45, Angle(180) + 45)

    override val orientationSource: ScreenRotation get() = orientation
    override val captureDelay: Long get() = timeoutValue
    override val captureDelayUnit: TimeUnit get() = timeoutUnit

    /**
     * Manual shutter path; disposing stillSubscription after the shot stops later movement from
     * restarting the countdown.
     */
    private inner class ShutterAction: () -> Unit {
        override fun invoke() = runShutter()
        private fun runShutter() {
            takePicture()
            stillSubscription?.dispose()
        }
    }

    override fun onPause() {
        bindings.cameraPreview.releaseCamera()
        stillSubscription?.dispose()
        countdownSubscription?.dispose()
        if (gyroscopeSensor != null) {
            manager.unregisterListener(this)
        }
        handler.removeCallbacks(countdownRunnable)
        audioPlaybackManager.pauseAndRewind()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The preview is connected only when the base class currently holds a camera.
        camera?.apply {
            bindings.cameraPreview.connectCamera(this)
        }

        // Devices without a gyroscope get no readings, so their only countdown comes from the
        // delayed runnable below.
        gyroscopeSensor?.let {
            manager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }

        // Any gyroscope reading above the threshold means the device moved, so the countdown starts over
        stillSubscription = gyroSubject
                .toObservable()
                .map(StillnessCheck)
                .filter(TruthFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { startCountdown() }

        // Starts a first countdown 2500 ms after resume even if no movement is ever reported;
        // onPause removes it if the fragment pauses sooner.
        handler.postDelayed(countdownRunnable, 2500)

        (activity as CameraActivity).setHiddenExitVisible(true)
    }

    /**
     * Clears the countdown image and the flash overlay left from the previous shot before stopping
     * the preview.
     */
    override fun restartPreview(camera: Camera) {
        bindings.imageCountdown.setImageDrawable(null)
        bindings.viewFlash.visibility = View.GONE
        camera.stopPreview()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onPause rewinds this player, so the next countdown plays the sound from its start.
        audioPlaybackManager = SoundPlayer(requireActivity(), R.raw.hold_still)

        manager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        gyroscopeSensor = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

        setPreferredFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Must be set before the binding reads isAlternativePhoto below and before onResume can
        // run startCountdown, which also reads it.
        K3Preferences = AlternativePhotoPreferences(requireContext())
        val view = DataBindingUtil.inflate<CameraBindingBase>(inflater,
                R.layout.fragment_capture_k3, container, false).run {
            bindings = this
            bindings.visible = K3Preferences.isAlternativePhoto
            // The listener swaps between the normal and pressed drawables and invokes
            // ShutterAction.
            bindings.model = PressableImageTouchListener(R.drawable.button_take_picture,
                    R.drawable.button_take_picture_pressed, ShutterAction())
            root
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val textBubble = view.findViewById<TextView>(ViewIds.text_bubble)
        textBubble.setText(R.string.hold_still)
    }

    /**
     * Flips between the two landscape orientations only while capture is enabled and the reading
     * falls in the opposite range; for example, when the orientation is LANDSCAPE_0 and the
     * reading is 190 degrees, that reading lies in the 180 range, so the orientation becomes
     * LANDSCAPE_180 and the countdown image is rotated. Any other reading or orientation returns
     * without change.
     */
    override fun onValueChanged(oldValue: Int) {
        if (isCaptureEnabled()) {
            val newOrientation = when (orientationSource) {
                ScreenRotation.LANDSCAPE_0 -> {
                    if (!landscape180Range.contains(oldValue)) {
                        return
                    }
                    // Receives the orientation being left, because the field is only updated after
                    // the when block.
                    resetOrientation(orientationSource)
                    ScreenRotation.LANDSCAPE_180
                }
                ScreenRotation.LANDSCAPE_180 -> {
                    if (!landscape0Range.contains(oldValue)) {
                        return
                    }
                    resetOrientation(orientationSource)
                    ScreenRotation.LANDSCAPE_0
                }
                else -> return
            }
            orientation = newOrientation
            rotateCountdownImage()
        }
    }

    /**
     * No-op hook called with the previous orientation just before a flip.
     */
    open fun resetOrientation(orientation: ScreenRotation) {}

    /**
     * Queues the write on a new Handler tied to the calling thread's looper, then saves the
     * rotated JPEG to a temp .jpg file and passes its file Uri to navigator as the share result.
     */
    override fun onPictureData(data: ByteArray) {

        Handler().post {
            val file = TempFileCreator.createTempFile(requireActivity(), "jpg")
            val fos = FileOutputStream(file)
            saveRotatedJpeg(fos, data)
            fos.close()
            val uri = Uri.fromFile(file)
            navigator.onResult(ShareState.ShareUri(uri))
        }
    }

    override fun onShutterFired() {
        bindings.viewFlash.visibility = View.VISIBLE
    }

    override fun setCaptureUiEnabled(enabled: Boolean) {}

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Ignores null and non-gyroscope events; the raw per-axis values are forwarded unchanged to
     * the stillness stream.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null && event.sensor.type == Sensor.TYPE_GYROSCOPE) {
            gyroSubject.onNext(event.values)
        }
    }

    /**
     * In alternative-photo mode the countdown never runs, so only the shutter button takes the
     * picture. Otherwise, because interval first ticks after 600 ms, the zip emits 4 at 600 ms, 3
     * at 1200, 2 at 1800, 1 at 2400 and 0 at 3000; 4 shows nothing.
     */
    private fun startCountdown() {
        bindings.imageCountdown.setImageDrawable(null)
        if(K3Preferences.isAlternativePhoto) return
        val previewImageIndex = Observable.just(4, 3, 2, 1, 0)
        val timer = Observable.interval(600, TimeUnit.MILLISECONDS)
        countdownSubscription?.dispose()
        countdownSubscription = Observable.zip(previewImageIndex, timer, CountdownCombiner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when(it) {
                        3 -> {
                            bindings.imageCountdown.setImageResource(R.drawable.ic_countdown_3)
                            // Sound and telemetry fire once for each countdown that reaches 3, so
                            // a restart caused by movement plays them again.
                            audioPlaybackManager.play(null)
                            telemetryController.logHoldStillReached()
                        }
                        2 -> bindings.imageCountdown.setImageResource(R.drawable.ic_countdown_2)
                        1 -> bindings.imageCountdown.setImageResource(R.drawable.ic_countdown_1)
                        0 -> {
                            takePicture()
                            // Stops the stillness stream, so movement after the shot cannot start
                            // another countdown.
                            stillSubscription?.dispose()
                        }
                    }
                }
    }

    private fun rotateCountdownImage() {
        // Matches the countdown image to the current landscape orientation.
        bindings.imageCountdown.rotation = orientationSource.degrees
    }



    /**
     * Keeps the countdown index and discards the tick; the timer only paces the emissions.
     */
    private object CountdownCombiner: BiFunction<Int, Long, Int> {
        override fun apply(t1: Int, t2: Long): Int {
            return t1
        }
    }

    companion object {
        fun create() = K3CaptureFragment()
    }

    /**
     * Assigned in onCreateView rather than injected.
     */
    lateinit var K3Preferences: AlternativePhotoPreferences
    @Inject
    lateinit var telemetryController: TelemetryController
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection happens here, before onResume can start a countdown that calls
        // telemetryController.
        FolioApp.appComponent.inject(this)
    }
}
