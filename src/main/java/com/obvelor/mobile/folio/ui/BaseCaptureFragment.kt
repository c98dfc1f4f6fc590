/*
 * Builds the shared camera screen behind photo and video capture, wiring the inflated bindings,
 * pinch zoom, tap focus, front/back camera switching and a rotation tracker that spins the
 * controls instead of the layout. A photo's bytes are written to a temp JPEG off the main thread
 * and handed to onPhotoSaved. A video starts with an auto-focus request whose callback unlocks the
 * camera, sets up a MediaRecorder and starts a one-second Timer that drives the elapsed-time label
 * and countdown circle. Stopping through the shutter, the duration limit, pausing or switching
 * cameras all go through releaseRecorder, which relocks the camera. isRecording, mediaRecorder,
 * videoFile and lastActionTime are shared by these paths.
 */
package com.obvelor.mobile.folio.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MotionEventCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.app.CameraActivity
import com.obvelor.mobile.folio.binding.BaseExtendedCameraBinding
import com.obvelor.mobile.folio.state.ShareState
import com.obvelor.mobile.folio.presentation.EvidenceNavigationCallbacks
import com.obvelor.mobile.folio.util.Angle
import com.obvelor.mobile.folio.util.AngleRange
import com.obvelor.mobile.folio.util.CameraPreferenceKey
import com.obvelor.mobile.folio.util.FeatureFlagHelper
import com.obvelor.mobile.folio.util.FeatureFlagSource
import com.obvelor.mobile.folio.util.ScreenRotation
import com.obvelor.mobile.folio.util.TempFileCreator
import com.squareup.phrase.Phrase
import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Provides a common set of functionality for capture fragments (including the capture button press handler).
 */
abstract class BaseCaptureFragment : CaptureFragment() {
    companion object {
        /**
         * Passed to setMaxDuration; 600 000 ms is ten minutes, the same 600 seconds that
         * RecordingTimerTask divides by to fill the countdown circle.
         */
        private const val RECORDING_DURATION_MAX_MILLIS = 600_000
    }

    /**
     * Non-null only from recording setup until releaseRecorder clears it; showCameraFailureDialog
     * uses that to spot a recording in progress.
     */
    private var mediaRecorder: MediaRecorder? = null

    /**
     * The output of the current or last recording; onShutterClick hands it to onVideoSaved, and
     * the next start clears it first.
     */
    private var videoFile: File? = null

    abstract val logTag: String

    /**
     * Set only once the recorder is prepared, and cleared by releaseRecorder.
     */
    private var isRecording = false
    private var recordingTimer: Timer? = null
    private var recordingSeconds: Long = 0

    /**
     * Together with recordingTimeUnit this is what captureDelay reports, two minutes.
     */
    private val recordingDurationMinutes: Long = 2
    private val recordingTimeUnit = TimeUnit.MINUTES

    /**
     * The rotation held before the most recent change; rotateView reads it together with
     * orientationSource to choose where an animation starts and ends.
     */
    open var deviceOrientation = ScreenRotation.LANDSCAPE_0

    /**
     * The current rotation; onValueChanged advances it, and it becomes the orientation hint on new
     * recordings.
     */
    override var orientationSource = ScreenRotation.LANDSCAPE_0

    override val captureDelay: Long
        get() = recordingDurationMinutes

    override val captureDelayUnit: TimeUnit
        get() = recordingTimeUnit

    lateinit var name: String

    private var recordingDrawable: AnimatedVectorDrawableCompat? = null
    /**
     * Lazy, so the layout positions are read on first use and are not read again later;
     * translationY puts the record button's center on the photo button's center, e.g. photo y 100,
     * height 80 and record y 200, height 60 give (100 - 200) + 10 = -90.
     */
    private val recordAnimationSet: AnimatorSet by lazy {
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(bindings.startRecordingButton, "scaleX", 1f, 1.33f),
                    ObjectAnimator.ofFloat(bindings.startRecordingButton, "scaleY", 1f, 1.33f),
                    ObjectAnimator.ofFloat(bindings.startRecordingButton, "translationY", (bindings.capturePhotoButton.y - bindings.startRecordingButton.y) + ((bindings.capturePhotoButton.height - bindings.startRecordingButton.height) / 2)),
                    ObjectAnimator.ofFloat(bindings.recordingTime, "alpha", 1f)
            )
            startDelay = 50
        }
    }

    /**
     * Time the last recording started; stop requests and camera switches within one second of it
     * are ignored.
     */
    private var lastActionTime: Long = 0

    /**
     * These three flags only take effect when set before onCreateView; galleryEnabled is also
     * checked on each updateRecordingUi.
     */
    var galleryEnabled = true
    var settingsEnabled = true
    var closeEnabled = true

    lateinit var bindings: BaseExtendedCameraBinding
    /**
     * Read only when settingsEnabled or closeEnabled is false, so it must be set before
     * onCreateView in those cases.
     */
    lateinit var featureFlagHelper: FeatureFlagSource

    /**
     * Ignored while capture is disabled. For rotation r, rows r*3 .. r*3+2 of rotationSteps are
     * tested, and a match at step i moves to (r + 1 + i) % 4, e.g. ordinal 0 matching step 1 gives
     * ordinal 2. As orientationSource is reassigned inside the loop, the remaining steps index the
     * row of the new rotation.
     */
    override fun onValueChanged(orientation: Int) {
        if (isCaptureEnabled()) {
            for (step in 0..2) {
                if (rotationSteps[orientationSource.ordinal * 3 + step].contains(orientation)) {
                    deviceOrientation = orientationSource
                    orientationSource = ScreenRotation.values()[(orientationSource.ordinal + 1 + step) % 4]
                    rotateControls()
                }
            }
        }
    }

    /**
     * Three angle ranges per current rotation; a match at step i turns the rotation i + 1 quarters further.
     */
    private val rotationSteps: Array<AngleRange> = (AngleRange(Angle(0) - 45, Angle(0) + 45).let { landscape90 ->
        AngleRange(Angle(180) - 45, Angle(180) + 45).let { inverse90 ->
            AngleRange(Angle(90) - 45, Angle(90) + 45).let { portraitLandscape ->
                AngleRange(Angle(270) - 45, Angle(270) + 45).let { portraitInverse ->
                    arrayOf(
                            portraitLandscape.extendStart(15),
                            inverse90,
                            portraitInverse.extendEnd(-15),
                            inverse90.extendStart(15),
                            portraitInverse,
                            landscape90.extendEnd(-15),
                            portraitInverse.extendStart(15),
                            landscape90,
                            portraitLandscape.extendEnd(-15),
                            landscape90.extendStart(15),
                            portraitLandscape,
                            inverse90.extendEnd(-15)
                    )
                }
            }
        }
    })

    /**
     * A recording still running on pause is discarded with its file before the camera is released.
     */
    override fun onPause() {
        if (isRecording) {
            releaseRecorder(true)
        }

        bindings.cameraView.releaseCamera()
        super.onPause()
    }

    /**
     * Reconnects the preview if a camera is open and redraws the record button for the current
     * isRecording.
     */
    override fun onResume() {
        super.onResume()
        camera?.apply { bindings.cameraView.connectCamera(this) }
        updateRecordingUi()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindings = BaseExtendedCameraBinding.inflate(inflater, container, false)

        // Starts out naming the front camera, the direction the first tap would switch to.
        bindings.flipCamera.contentDescription = Phrase.from(getString(R.string.description_flip_camera_button))
                .put("target_camera_direction", "front")
                .format()
        bindings.flipCamera.setOnClickListener { showCameraFailureDialog() }

        // The lambdas are positional, in the order shutter, picture, cancel, gallery, settings and
        // evidence list, so they must follow the constructor's parameter order.
        bindings.cameraListener = EvidenceNavigationCallbacks(
                { onShutterClick() },
                { takePicture() },
                { navigator.onResult(ShareState.ShareCancelled()) },
                { (activity as CameraActivity).pickFromGallery() },
                { (activity as CameraActivity).openSettings() },
                { (activity as CameraActivity).openEvidenceList() }
        )
        bindings.cameraView.setOnTouchListener(createTouchListener())

        (activity as CameraActivity).setHiddenExitVisible(false)

        // With only one camera there is nothing to switch to.
        if (Camera.getNumberOfCameras() == 1) {
            bindings.flipCamera.visibility = View.GONE
        }

        recordingDrawable = createRecordingDrawable()
        bindings.startRecordingButton.setImageDrawable(recordingDrawable)
        // The evidence status spots stay hidden unless the settings or close button they stand in
        // for is hidden and the EvidenceStatusList flag is on.
        bindings.viewEvidenceStatusButtonCloseSpot.visibility = View.GONE
        bindings.viewEvidenceStatusButtonSettingsSpot.visibility = View.GONE

        if (!galleryEnabled) {
            bindings.loadFromGallery.visibility = View.GONE
        }

        if (!settingsEnabled) {
            bindings.settingsButton.visibility = View.GONE
            if(featureFlagHelper.isEnabled(FeatureFlagHelper.FeatureFlag.EvidenceStatusList)) {
                bindings.viewEvidenceStatusButtonSettingsSpot.visibility = View.VISIBLE
            }
        }

        if (!closeEnabled) {
            bindings.closeButton.visibility = View.GONE
            if(featureFlagHelper.isEnabled(FeatureFlagHelper.FeatureFlag.EvidenceStatusList)) {
                bindings.viewEvidenceStatusButtonCloseSpot.visibility = View.VISIBLE
            }
        }

        return bindings.root
    }

    /**
     * Hides the flash overlay that onShutterFired showed.
     */
    override fun restartPreview(camera: Camera) {
        bindings.viewFlash.visibility = View.GONE
    }

    /**
     * onPreExecute runs on the main thread before doInBackground, so file and outStream are set
     * before the background write uses them; the stream is closed on the main thread before
     * onPhotoSaved gets the file.
     */
    override fun onPictureData(data: ByteArray) {
        object : AsyncTask<Unit, Unit, Unit>() {
            private lateinit var file: File
            private lateinit var outStream: FileOutputStream

            override fun doInBackground(vararg params: Unit?) {
                saveRotatedJpeg(outStream, data)
            }

            override fun onPreExecute() {
                bindings.progressBar.visibility = View.VISIBLE
                file = TempFileCreator.createTempFile(requireActivity(), "jpg")
                outStream = FileOutputStream(file)
            }

            override fun onPostExecute(result: Unit?) {
                bindings.progressBar.visibility = View.GONE
                outStream.close()
                onPhotoSaved(file)
            }
        }.execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the id stored by showCameraFailureDialog; a missing or non-numeric value falls
        // back to backCameraId, then to 0.
        cameraId = requireActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .getString(CameraPreferenceKey.CURRENT_CAMERA_ID.name, null)?.toIntOrNull() ?: backCameraId ?: 0
    }

    /**
     * Two or more pointers zoom only when the camera reports zoom support; a new pointer records
     * the starting spread and each move zooms from it. A single-finger lift focuses at that point.
     * Each event calls performClick and is consumed.
     */
    fun createTouchListener() = View.OnTouchListener { view, ev ->
        when {
            ev.pointerCount > 1 && camera?.parameters?.isZoomSupported == true -> when (MotionEventCompat.getActionMasked(ev)) {
                MotionEvent.ACTION_POINTER_DOWN -> {
                    lastPinchDistance = measurePinchDistance(ev)
                }
                MotionEvent.ACTION_MOVE -> {
                    try {
                        zoomOnPinch(ev)
                    } catch (ex: IllegalStateException) {
                        Log.w(logTag, "Could not change camera zoom, exception message: ${ex.message}")
                    }
                }
                else -> Unit
            }
            ev.action == MotionEvent.ACTION_UP -> bindings.cameraView.focusOnTouch(ev, bindings.cameraView.surfaceView.width, bindings.cameraView.surfaceView.height)
        }

        view.performClick()
        true
    }

    /**
     * The pointer spread seen at the last pinch event, the baseline for the next zoom step.
     */
    private var lastPinchDistance = 0f


    /**
     * Called when a video has been saved following a call to [onShutterClick].
     */
    abstract fun onVideoSaved(file: File)

    abstract fun onPhotoSaved(file: File)

    /**
     * Prefers the 480p profile; otherwise takes the low-quality profile and replaces its frame
     * size with a supported video size 480 high, the last such size winning. Without a camera or
     * size list the low profile stays unchanged.
     */
    private fun getCamcorderProfile(): CamcorderProfile {
        val profileQuality = CamcorderProfile.QUALITY_LOW
        val profileQuality480p = CamcorderProfile.QUALITY_480P
        val currentCameraId = cameraId

        val camcorderProfile = if (CamcorderProfile.hasProfile(currentCameraId, profileQuality480p)) {
            CamcorderProfile.get(currentCameraId, profileQuality480p)
        } else {
            CamcorderProfile.get(currentCameraId, profileQuality).apply {
                camera?.parameters?.supportedVideoSizes?.forEach {
                    if (it.height == 480) {
                        videoFrameWidth = it.width
                        videoFrameHeight = it.height
                    }
                }
            }
        }

        return camcorderProfile
    }

    /**
     * When idle this only requests auto-focus, and StartRecordingCallback starts recording; when
     * recording it stops and delivers the file.
     */
    fun onShutterClick() {
        setCapturing(false)

        if (isRecording) {
            // Ignore a stop request that comes too soon after the recording started
            if (System.currentTimeMillis() - lastActionTime < 1000) {
                return
            }

            // Called without deleteFile, so the file is kept for onVideoSaved.
            releaseRecorder()
            onVideoSaved(videoFile ?: throw IllegalStateException("videoFile should not be null after a recording!!"))
        } else {
            try {
                // Recording starts once the camera has focused
                camera?.autoFocus(StartRecordingCallback())
            } catch (ex: Exception) {
                Log.e(logTag, "Auto-focus for video mode failed, aborting...")
            }
        }
    }

    fun createRecordingDrawable(): AnimatedVectorDrawableCompat? = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_record_start_animated)

    /**
     * A new drawable is set each time, so the record animation begins from its initial frame. The
     * idle branch resets every property that recordAnimationSet animates.
     */
    fun updateRecordingUi() {
        recordingDrawable = createRecordingDrawable()
        bindings.startRecordingButton.setImageDrawable(recordingDrawable)
        bindings.startRecordingButton.invalidate()

        if (isRecording) {
            recordingDrawable?.start()
            recordAnimationSet.start()
            bindings.countdownCircle.visibility = View.VISIBLE
            bindings.startRecordingButton.contentDescription = getString(R.string.description_stop_button)
        } else {
            bindings.startRecordingButton.scaleX = 1f
            bindings.startRecordingButton.scaleY = 1f
            bindings.startRecordingButton.translationY = 0F
            bindings.recordingTime.alpha = 0f
            bindings.recordingTime.text = requireContext().getString(R.string.recording_start_time)
            bindings.countdownCircle.visibility = View.GONE
            bindings.countdownCircle.reset()
            bindings.startRecordingButton.contentDescription = getString(R.string.description_video_capture_button)
        }
        if (galleryEnabled) {
            bindings.loadFromGallery.visibility = if (isRecording) View.GONE else View.VISIBLE
        }
        bindings.flipCamera.visibility = if (isRecording || Camera.getNumberOfCameras() == 1) View.GONE else View.VISIBLE
    }

    /**
     * Safe to call when no recorder exists. Reconnecting and locking the camera takes it back from
     * MediaRecorder. Only the deleteFile path refreshes the UI, deletes the file and restarts the
     * capture timer.
     */
    private fun releaseRecorder(deleteFile: Boolean = false) {
        try {
            // stop throws a RuntimeException when recording never started or captured nothing,
            // which is logged and then the recorder is released anyway.
            mediaRecorder?.stop()
        } catch (ex: RuntimeException) {
            Log.e(javaClass.name, "Could not stop mdeia recorder, not started yet?")
        }

        mediaRecorder?.let {
            it.reset()
            it.release()
        }
        mediaRecorder = null

        isRecording = false

        camera?.apply {
            reconnect()
            lock()
        }

        recordingTimer?.cancel()
        recordingTimer = null
        recordingSeconds = 0

        if (deleteFile) {
            updateRecordingUi()
            videoFile?.delete()
            startCaptureTimer()
        }
    }

    /**
     * Euclidean distance between the first two pointers, e.g. offsets of 3 and 4 pixels give 5.
     */
    private fun measurePinchDistance(ev: MotionEvent) = Math.sqrt((ev.getX(0) - ev.getX(1))
            .let { diff -> diff * diff }
            .plus((ev.getY(0) - ev.getY(1)).let { diff -> diff * diff }).toDouble()).toFloat()

    /**
     * Checks if pinch is "growing" or "shrinking" (come closer / going away) following a [MotionEvent.ACTION_MOVE]
     * event, then figures out if we can still zoom in/out more, and applies the new zoom to the camera.
     *
     * @throws IllegalStateException When the camera parameters are not available
     */
    private fun zoomOnPinch(ev: MotionEvent) {
        camera?.apply {
            val maxZoom = parameters?.maxZoom
                    ?: throw IllegalStateException("Could not calculate zoom on device that claimed zoom support.")

            var zoom = parameters?.zoom
                    ?: throw IllegalStateException("Could not calculate zoom on device that claimed zoom support.")

            val distance = measurePinchDistance(ev)
            val distDiff = distance - lastPinchDistance
            val previewHeight = bindings.cameraView.previewSize?.height ?: 1000
            // The zoom step scales with the spread change relative to preview height, e.g. 40 px
            // on a 600 px preview gives (40 / 600) * 150 = 10, while 3 px gives 0.75 and truncates
            // to 0. A missing preview size counts as 1000.
            val zoomDiff = (Math.abs(distDiff / previewHeight) * 150).toInt()

            if (distance > lastPinchDistance) {
                // Growing
                if (zoom < maxZoom) {
                    // Zoom is clamped to the range 0 to maxZoom in both directions.
                    zoom = Math.min(zoom + zoomDiff, maxZoom)
                }
            } else if (distance < lastPinchDistance) {
                // Shrinking
                if (zoom > 0) {
                    zoom = Math.max(zoom - zoomDiff, 0)
                }
            }

            // Updated even when the step truncated to zero, so the next move is measured from
            // here.
            lastPinchDistance = distance


            val currentParameters = parameters
            // Smooth zoom is used where the camera supports it; otherwise the zoom value is
            // written back through the parameters.
            if (currentParameters != null && currentParameters.isSmoothZoomSupported) {
                startSmoothZoom(zoom)
            } else {
                val zoomParameters: Camera.Parameters = parameters
                zoomParameters.zoom = zoom
                parameters = zoomParameters
            }
        }
    }

    private fun rotateControls() {
        rotateView(bindings.capturePhotoButton)
        rotateView(bindings.startRecordingButton)
        rotateView(bindings.recordingTime)
        rotateView(bindings.flipCamera)
        rotateView(bindings.loadFromGallery)
        rotateView(bindings.studentNamePictureView)
        rotateView(bindings.pictureView)
        rotateView(bindings.countdownCircle)
        rotateView(bindings.viewEvidenceStatusButtonCloseSpot)
        rotateView(bindings.viewEvidenceStatusButtonSettingsSpot)
    }

    /**
     * Leaving LANDSCAPE_0, the view first snaps to 360 if the new rotation is PORTRAIT_90,
     * otherwise to 0. The target is 360 when going from PORTRAIT_90 to LANDSCAPE_0, (degrees +
     * 180) % 360 for either portrait rotation, and the rotation's own degrees otherwise, reached
     * over 250 ms.
     */
    private fun rotateView(view: View) {
        if (deviceOrientation == ScreenRotation.LANDSCAPE_0 && orientationSource != ScreenRotation.PORTRAIT_90) {
            view.rotation = 0f
        } else if (deviceOrientation == ScreenRotation.LANDSCAPE_0 && orientationSource == ScreenRotation.PORTRAIT_90) {
            view.rotation = 360f
        }

        val rotate = when {
            deviceOrientation == ScreenRotation.PORTRAIT_90 && orientationSource == ScreenRotation.LANDSCAPE_0 -> 360f
            orientationSource == ScreenRotation.PORTRAIT_90 || orientationSource == ScreenRotation.PORTRAIT_270 -> (orientationSource.degrees + 180) % 360f
            else -> orientationSource.degrees
        }

        view.animate().rotation(rotate).setDuration(250).start()
    }

    /**
     * Mirrors the last state applied by setCaptureUiEnabled, so repeated calls with the same value
     * do nothing.
     */
    private var captureEnabled = true

    override fun setCaptureUiEnabled(enabled: Boolean) {
        if (captureEnabled != enabled) {
            bindings.capturePhotoButton.isEnabled = enabled
            bindings.startRecordingButton.isEnabled = enabled
            bindings.flipCamera.isEnabled = enabled
            bindings.loadFromGallery.isEnabled = enabled
            bindings.closeButton.isEnabled = enabled
            captureEnabled = enabled
        }
    }

    /**
     * Shows the flash overlay, which restartPreview hides again.
     */
    override fun onShutterFired() {
        bindings.viewFlash.visibility = View.VISIBLE
    }

    /**
     * Switches cameras even though the method is named for a dialog, and the flip button's click
     * calls it. Any recording is discarded first. A camera other than the back one switches to the
     * back one, and the back one switches to the front. If the target camera is absent, it logs
     * and changes nothing.
     */
    fun showCameraFailureDialog() {
        if (System.currentTimeMillis() - lastActionTime < 1000) {
            return
        }

        if (mediaRecorder != null) {
            releaseRecorder(true)
        }

        if (cameraId != backCameraId) {
            val id = backCameraId ?: run {
                Log.e(logTag, "Could not switch to back facing camera because the device does not list a back facing camera.")
                return
            }
            cameraId = id
            bindings.flipCamera.contentDescription = Phrase.from(getString(R.string.description_flip_camera_button))
                    .put("target_camera_direction", "front")
                    .format()
        } else {
            val id = frontCameraId ?: run {
                Log.e(logTag, "Could not switch to front facing camera because the device does not list a front facing camera.")
                return
            }
            cameraId = id
            bindings.flipCamera.contentDescription = Phrase.from(getString(R.string.description_flip_camera_button))
                    .put("target_camera_direction", "back")
                    .format()
        }

        // The old camera is released before the new one opens, and the new id is saved for
        // onCreate to read.
        bindings.cameraView.releaseCamera()
        openCamera(cameraId)
        requireActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .edit()
                .putString(CameraPreferenceKey.CURRENT_CAMERA_ID.name, cameraId.toString())
                .apply()

        camera?.let { camera -> bindings.cameraView.connectCamera(camera) }
    }

    /**
     * Reaching the ten-minute limit stops and saves the recording as a shutter press would.
     */
    private inner class RecordingInfoListener : MediaRecorder.OnInfoListener {
        override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
            when (what) {
                MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                    onShutterClick()
                }
            }

        }
    }

    private inner class RecordingTimerTask : TimerTask() {
        private inner class RecordingTimeUpdate(private val minutes: Long, private val seconds: Long, private val percentage: Float) : Runnable {
            override fun run() {
                // Runs on the main thread, which owns these views, e.g. 75 seconds shows 1:15 and
                // sets the circle to 0.125.
                bindings.recordingTime.text = String.format("%d:%02d", minutes, seconds)
                bindings.recordingTime.contentDescription = Phrase.from(getString(R.string.description_recording_time))
                        .put("minutes", String.format(resources.getQuantityString(R.plurals.plural_minutes, minutes.toInt()), minutes))
                        .put("seconds", String.format(resources.getQuantityString(R.plurals.plural_seconds, seconds.toInt()), seconds))
                        .format()
                bindings.countdownCircle.setPercentage(percentage)
            }
        }

        /**
         * Runs on the Timer's background thread, so it only counts and computes, and the view
         * update is posted to the main looper.
         */
        override fun run() {
            recordingSeconds++

            val minutes = TimeUnit.SECONDS.toMinutes(recordingSeconds)
            val seconds = recordingSeconds % 60
            val percentage = recordingSeconds / 600f

            Handler(requireContext().mainLooper).post(RecordingTimeUpdate(minutes, seconds, percentage))
        }
    }

    private inner class StartRecordingCallback : Camera.AutoFocusCallback {
        /**
         * Runs whether or not focus succeeded.
         */
        override fun onAutoFocus(success: Boolean, camera: Camera?) {
            try {
                // The previous video was already handed to onVideoSaved, so the field no longer
                // refers to it.
                this@BaseCaptureFragment.videoFile = null
                // Stops the capture timer while recording, and releaseRecorder(true) restarts it
                // on discard.
                stopCaptureTimer()
                val profile = getCamcorderProfile()

                // MediaRecorder can only take the camera after it is unlocked, and releaseRecorder
                // locks it again.
                this@BaseCaptureFragment.camera?.unlock()

                mediaRecorder = MediaRecorder()
                mediaRecorder?.apply {
                    // The sources are set before setProfile and the output file before prepare,
                    // the order MediaRecorder requires.
                    setCamera(this@BaseCaptureFragment.camera)
                    setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                    setVideoSource(MediaRecorder.VideoSource.CAMERA)

                    profile.videoCodec = MediaRecorder.VideoEncoder.H264
                    profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4
                    setProfile(profile)
                    val videoFile = TempFileCreator.createTempFile(requireActivity(), "mp4")
                    // The field is set at once, so a failed setup deletes this new file.
                    this@BaseCaptureFragment.videoFile = videoFile

                    // Store the orientation as metadata on the video
                    setOrientationHint(orientationSource.degrees.toInt())

                    setOutputFile(videoFile.toString())
                    setMaxDuration(RECORDING_DURATION_MAX_MILLIS)
                    setOnInfoListener(RecordingInfoListener())
                    prepare()
                }

                // The UI switches to recording just before start, and the one-second timer starts
                // after start with a one-second first delay, as a daemon thread.
                isRecording = true
                updateRecordingUi()
                mediaRecorder?.start()

                recordingTimer = Timer("recordingTimeUpdateTimer", true)
                recordingTimer?.scheduleAtFixedRate(RecordingTimerTask(), 1_000, 1_000)

                // Starts the one-second window in which stop requests and camera switches are
                // ignored.
                lastActionTime = System.currentTimeMillis()
            } catch (ex: Exception) {
                Log.e(logTag, "Exception occurred when switching to video recording mode, aborting...")
                // Any setup failure discards the partly set-up recorder and its file and returns
                // the UI to idle.
                releaseRecorder(true)
            }
        }
    }
}
