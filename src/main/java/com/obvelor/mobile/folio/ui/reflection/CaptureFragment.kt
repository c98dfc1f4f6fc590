/*
 * Runs the camera screen for still photos and short videos on top of CaptureFragment2, which
 * supplies the camera device, capture session, request builder, preview texture, timer hooks and
 * the navigator that receives results. Touches on the preview either zoom, by rewriting the scaler
 * crop region of the repeating request, or trigger a one-off autofocus at the tapped spot.
 * Orientation values from the base class move displayOrientation through a table of angle ranges,
 * and the control views animate to match. Recording runs in order: toggleRecording prepares a
 * MediaRecorder and opens a new session, RecordingSessionCallback starts the recorder and a
 * one-second timer, and a second toggle stops it and hands the file URI to the navigator.
 */
package com.obvelor.mobile.folio.ui.reflection

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.app.CameraActivity
import com.obvelor.mobile.folio.binding.BaseExtendedCamera2Binding
import com.obvelor.mobile.folio.state.ShareState
import com.obvelor.mobile.folio.presentation.EvidenceNavigationCallbacks
import com.obvelor.mobile.folio.ui.CaptureFragment2
import com.obvelor.mobile.folio.util.Angle
import com.obvelor.mobile.folio.util.AngleRange
import com.obvelor.mobile.folio.util.CameraPreferenceKey
import com.obvelor.mobile.folio.util.ScreenRotation
import com.obvelor.mobile.folio.util.TempFileCreator
import com.squareup.phrase.Phrase
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

class CaptureFragment : CaptureFragment2() {
	private var recorder: MediaRecorder? = null
	/**
	 * True only between a configured recording session and stopRecording; onPause, stopRecording
	 * and toggleRecording all branch on it.
	 */
	private var recording = false
	/**
	 * Set when the recorder starts, so toggleRecording can ignore stop presses in the first
	 * second.
	 */
	private var recordStartTime = 0L
	private var videoFile: File? = null
	var recordingTimer: Timer? = null
	/**
	 * Counts whole seconds since the recording started; the timer task increments it and
	 * stopRecording resets it to 0.
	 */
	var recordingSeconds = 0L

	private var recordDrawable: AnimatedVectorDrawableCompat? = null
	/**
	 * Built lazily on the first recording, so it uses the button positions laid out at that moment
	 * and reuses them for later recordings.
	 */
	private val recordAnimationSet by lazy {
		val recordButton = bindings.startRecordingButton
		AnimatorSet().apply {
			// This is the difference between the two buttons' vertical centres, so the translation
			// moves the record button's centre onto the photo button's. For example, a photo
			// button at y 800 with height 200 and a record button at y 1000 with height 100 gives
			// -200 + 50 = -150.
			val recordButtonCenter = bindings.capturePhotoButton.y - bindings.startRecordingButton.y + (bindings.capturePhotoButton.height - bindings.startRecordingButton.height) / 2
			val recordButtonTranslation = recordButtonCenter

			playTogether(
					ObjectAnimator.ofFloat(recordButton, "scaleX", 1f, 1.33f),
					ObjectAnimator.ofFloat(recordButton, "scaleY", 1f, 1.33f),
					ObjectAnimator.ofFloat(recordButton, "translationY", recordButtonTranslation),
					ObjectAnimator.ofFloat(bindings.recordingTime, "alpha", 1f)
			)
			startDelay = 50L
		}
	}

	/**
	 * Holds the last state applied by setShutterEnabled so repeated calls with the same value
	 * leave the views alone.
	 */
	private var controlsEnabled = true

	/**
	 * Only ever cleared, in onDestroyView; nothing shown here fills it.
	 */
	private var viewCache: HashMap<Any, Any>? = null

	val layoutId:              Int             = 1
	override val timerPeriod:  Long            = 2L
	override val timerUnit:  TimeUnit        = TimeUnit.MINUTES
	/**
	 * The base class reads this as the autofocus mode for its still-capture requests.
	 */
	override val autoFocusMode: Int = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE

	// start in landscape by default
	var displayOrientation         = ScreenRotation.LANDSCAPE_0
	/**
	 * The base class reads the rotation from here, so it always reflects the latest control
	 * orientation.
	 */
	override val rotationProvider get() = displayOrientation

	/**
	 * Holds the displayOrientation from before the most recent rotation; rotateView compares the
	 * two to pick the animation target.
	 */
	var deviceOrientation               = ScreenRotation.LANDSCAPE_0

	private lateinit var bindings: BaseExtendedCamera2Binding

	private lateinit var  name: String
	private          var  allowGallery: Boolean = true

	/**
	* These values map to camera2 scaler_crop_region documentation:
	* https://developer.android.com/reference/android/hardware/camera2/CaptureRequest.html#SCALER_CROP_REGION
	*/
	private var zoomLevel           = 1f
	/**
	 * Stays null until the first pinch step, then holds the last crop sent to the camera so a
	 * recording session can restore the zoom.
	 */
	private var scalerCropRegion    : Rect?    = null

	/**
	 * Finger distance from the previous multi-touch event; 0 means no reference yet, so that event
	 * only records a distance.
	 */
	private var pinchDistance: Float = 0f

	/** Used to know when to rotate UI controls */
	private val rotationSequence =
	{
		val range0   = AngleRange(Angle(0) - 45,   Angle(0)   + 45)
		val range180 = AngleRange(Angle(180) - 45, Angle(180) + 45)
		val range90  = AngleRange(Angle(90) - 45,  Angle(90)  + 45)
		val range270 = AngleRange(Angle(270) - 45, Angle(270) + 45)

		arrayOf(
			range90.extendStart(10),
			range180,
			range270.extendEnd(-10),
			range180.extendStart(10),

			range270,
			range0.extendEnd(-10),
			range270.extendStart(10),
			range0,

			range90.extendEnd(-10),
			range0.extendStart(10),
			range90,
			range180.extendEnd(-10)
		)
	}()

	companion object Factory {
		/**
		 * Create the CaptureFragment. This should be used in favor of the constructor to ensure things don't go wrong
		 */
		fun createFragment(allowGallery: Boolean, name: String): CaptureFragment
		{
			// Arguments go in a Bundle, so the platform can recreate the fragment and onCreate can
			// still read them.
			val fragment    = CaptureFragment()
			val b           = Bundle()
			b.putBoolean("allowGallery", allowGallery)
			b.putString("name", name)

			fragment.arguments = b
			return fragment
		}
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		// Throws if the fragment was built without createFragment, because both the arguments and
		// the "name" entry are required.
		val argBundle           = arguments!!
		name = argBundle.getString("name")!!
		allowGallery = argBundle.getBoolean("allowGallery", true)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		bindings = BaseExtendedCamera2Binding.inflate(inflater, container, false).apply {
			this.statusText = this@CaptureFragment.name
			this.flipCamera.contentDescription = Phrase.from(getString(R.string.description_flip_camera_button))
					.put("target_camera_direction", "front")
					.format();
			this.flipCamera.setOnClickListener { switchCamera() }
			textureView = cameraPreview
			// Passes in order the record, shutter, close, gallery, settings and evidence-list
			// actions; the last three cast the activity, which the check further down enforces.
			cameraListener = EvidenceNavigationCallbacks(
					{ toggleRecording() },
					{ captureStillImage() },
					{ navigator.onResult(ShareState.ShareCancelled()) },
					{ (activity as CameraActivity).pickFromGallery() },
					{ (activity as CameraActivity).openSettings() },
					{ (activity as CameraActivity).openEvidenceList() }
			)
		}

		bindings.cameraPreview.setOnTouchListener(object : View.OnTouchListener {
			@SuppressLint("ClickableViewAccessibility")
			override fun onTouch(view: View, event: MotionEvent): Boolean {
				try {
					// Zoom and focus both work in active-array coordinates; a missing value throws
					// and lands in the catch below.
					val rect = currentCameraInfo.activeArraySize!!
					if (event.pointerCount > 1) {
						val currentDistance = calculatePointerDistance(event)
						// Each multi-touch event moves the zoom by a fixed 0.06 step in the pinch
						// direction, however far the fingers moved, clamped to 1..maxDigitalZoom.
						if (pinchDistance != 0f) {
							val maxDigitalZoom = currentCameraInfo.maxDigitalZoom!!

							if (currentDistance > pinchDistance && zoomLevel < maxDigitalZoom) {
								zoomLevel = (zoomLevel + 0.06f).coerceAtMost(maxDigitalZoom)
							} else if (currentDistance < pinchDistance && zoomLevel > 1f) {
								zoomLevel = (zoomLevel - 0.06f).coerceAtLeast(1F)
							}

							val croppedWidth = (rect.width() / maxDigitalZoom).toInt()
							val croppedHeight = (rect.height() / maxDigitalZoom).toInt()
							// The inset grows linearly with zoomLevel. For example, a 4000-wide
							// array with maxDigitalZoom 4 gives croppedWidth 1000, so dX = (4000 -
							// 100) / 10 * (zoomLevel - 1), which is 0 at zoom 1 and 390 at zoom 2.
							val dY = (rect.height() - (croppedHeight / 10F)) / 10 * (zoomLevel - 1)
							val dX = (rect.width() - (croppedWidth / 10f)) / 10 * (zoomLevel - 1)

							val diffX = dX.toInt()
							val diffY = dY.toInt()

							// contrain the eventual areas within the maximum crop region
							val finalX = diffX - (diffX and 0x3)
							val finalY = diffY - (diffY and 0x3)

							scalerCropRegion = Rect(finalX, finalY, rect.width() - finalX, rect.height() - finalY)

							captureRequestBuilder!![CaptureRequest.SCALER_CROP_REGION] = scalerCropRegion
							// Replaces the running repeating request so the new crop takes effect
							// on the live preview.
							captureSession!!.setRepeatingRequest(captureRequestBuilder!!.build(), null, null)
						}
						pinchDistance = currentDistance
						return true
					}

					when (event.action) {
						MotionEvent.ACTION_UP -> {
							// tap to focus (not pinch to zoom)
							val tapX = ((event.x / view.width) * rect.width()).toInt()
							val tapY = ((event.y / view.height) * rect.height()).toInt()

							val meteringRectangle = MeteringRectangle(
									tapX, tapY,
									event.touchMajor.toInt() * 2, // android gives radius in pixels -- meteringrect expects height & width
									event.touchMinor.toInt() * 2,
									MeteringRectangle.METERING_WEIGHT_MAX - 1
							)

							// Runs only for the tagged focus request. It clears the trigger so
							// later repeats don't restart the autofocus scan, then resumes the
							// repeating preview.
							val autoFocusCompletedCallback = object : CameraCaptureSession.CaptureCallback() {
								override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
									if (request.tag == "FOCUSING") {
										captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
										captureSession!!.setRepeatingRequest(captureRequestBuilder!!.build(), null, null)
									}
								}
							}

							// cancel current focusing
							captureSession!!.stopRepeating()
							captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
							captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF)
							captureSession!!.capture(captureRequestBuilder!!.build(), null, null)

							// set auto focus focal region to tap spot
							if (currentCameraInfo.maxRegionsAF!! >= 1) {
								captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(meteringRectangle))
							}
							// focus based on tap event
							captureRequestBuilder!!.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
							captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
							captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
							captureRequestBuilder!!.setTag("FOCUSING") // Identify this particular session
							captureSession!!.capture(captureRequestBuilder!!.build(), autoFocusCompletedCallback, null)

							return true
						}
						else -> return true
					}

				} catch (e: Exception) {
					// Any failure, including a null camera value or a closed session, is logged
					// and the touch is still consumed.
					Log.e("4PlusCaptureFragment2", "Could not zoom or focus camera")
				}

				return true
			}
		})

		// Enforces the cast used by the navigation callbacks above; any other host activity fails
		// at view creation.
		if (activity is CameraActivity) {
			(activity as CameraActivity).setHiddenExitVisible(false)
		} else {
			throw IllegalArgumentException("Activity must be a CameraActivity")
		}

		recordDrawable = createRecordDrawable()
		bindings.startRecordingButton.setImageDrawable(recordDrawable)

		// Hides the gallery button when it is disallowed; updateRecordingUi also checks
		// allowGallery, so it never shows it again.
		if(!allowGallery)
		{
			bindings.loadFromGallery.visibility = View.GONE
		}

		return bindings.root
	}

	override fun onValueChanged(orientation: Int)
	{
		if (previewEnabled)
		{
			// Only runs while the preview is live; a match in the current block advances
			// displayOrientation and re-rotates the controls.
			for (i in 0..2)
			{
				// Check each rotation range to see if it applies
				if (rotationSequence[displayOrientation.ordinal * 3 + i].contains(orientation))
				{
					deviceOrientation=  displayOrientation
					displayOrientation= ScreenRotation.values()[(displayOrientation.ordinal + 1 + i) % 4]
					rotateControls()
				}
			}
		}
	}

	override fun onPause()
	{
		// Recording can't continue in the background, so the partial file is deleted and the UI
		// reset.
		if (recording)
		{
			stopRecording(deleteFile = true)
		}

		super.onPause()
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
		clearViewCache()
	}

	private fun calculatePointerDistance(event: MotionEvent): Float
	{
		// Uses only the first two pointers; callers reach this only when pointerCount is above 1.
		val x = event.getX(0) - event.getX(1)
		val y = event.getY(0) - event.getY(1)

		return sqrt((x * x + y * y))
	}

	//
	// Control view rotation
	//

	/**
	 * Rotates the control views to match the device rotation.
	 */
	private fun rotateControls()
	{
		rotateView(bindings.capturePhotoButton)
		rotateView(bindings.startRecordingButton)
		rotateView(bindings.recordingTime)
		rotateView(bindings.flipCamera)
		rotateView(bindings.loadFromGallery)
		rotateView(bindings.studentNamePictureView)
		rotateView(bindings.countdownCircle)
	}

	/**
	 * Animates to a fixed angle over 250 ms. Portrait orientations get their degrees plus 180
	 * modulo 360, so degrees of 90 give 270. The 360 cases set the start or end rotation so a turn
	 * to or from LANDSCAPE_0 takes the short way instead of spinning round.
	 */
	private fun rotateView(view: View)
	{
		val upright         = 0
		val reversedLandscape2= 360
		var angle           = displayOrientation.degrees.toFloat()

		// Flip to prevent jumping
		// -> to +360
		if (deviceOrientation== ScreenRotation.LANDSCAPE_0 && (displayOrientation== ScreenRotation.PORTRAIT_90))
		{
			view.rotation = reversedLandscape2.toFloat()
		}
		else if (deviceOrientation== ScreenRotation.LANDSCAPE_0 && (displayOrientation!= ScreenRotation.PORTRAIT_90))
		{
			view.rotation = upright.toFloat()
		}

		// Set skew for landscape
		if (deviceOrientation== ScreenRotation.PORTRAIT_90 && displayOrientation== ScreenRotation.LANDSCAPE_0)
		{
			angle = reversedLandscape2.toFloat()
		}
		else if (displayOrientation== ScreenRotation.PORTRAIT_90 || displayOrientation== ScreenRotation.PORTRAIT_270)
		{
			angle = ((displayOrientation.degrees + 180) % 360).toFloat()
		}

		view.animate().rotation(angle).setDuration(250L).start()
	}

	//
	// Camera controls
	//

	private fun switchCamera()
	{
		// Stops the base-class timer before the camera is closed and reopened.
		stopTimer()

		// Switch the internal values
		if (currentCameraInfo== backCameraInfo)
		{
			frontCameraInfo?.let{    currentCameraInfo = it }
		}
		else if (currentCameraInfo== frontCameraInfo)
		{
			backCameraInfo?.let {    currentCameraInfo = it }
		}

		// Saves the chosen camera ID so a later camera open can pick the same camera.
		requireActivity()
				.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)               // Get the shared preferences
				.edit()                                                                 // Open an edit block
				.putString(CameraPreferenceKey.CURRENT_CAMERA_ID.name, currentCameraInfo.cameraId)   // Put the camera ID in the edit list
				.apply()                                                                // Save the preferences

		closeCamera()
		openCamera()
	}

	override fun setCameraSwitchEnabled(isVisible: Boolean)
	{
		bindings.flipCamera.visibility = if (isVisible) View.VISIBLE else View.GONE
	}

	/**
	 * Prefers the 480p profile. Otherwise it takes the low-quality profile and overwrites its
	 * frame size with the last recorder output size that is 480 high; if there is none, the low
	 * profile stays as it is. CamcorderProfile takes an integer ID, so the camera ID string must
	 * parse as an int.
	 */
	private fun buildCamcorderProfile(): CamcorderProfile
	{
		// If it's built-in, great!
		return if (CamcorderProfile.hasProfile(currentCameraInfo.cameraId.toInt(), CamcorderProfile.QUALITY_480P))
		{
			CamcorderProfile.get(currentCameraInfo.cameraId.toInt(), CamcorderProfile.QUALITY_480P)
		}
		else
		{
			// Try to grab the profile manually
			val cameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
			val characteristics = cameraManager.getCameraCharacteristics(currentCameraInfo.cameraId)
			val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

			val id = currentCameraInfo.cameraId.toInt()

			val profile = CamcorderProfile.get(id, CamcorderProfile.QUALITY_LOW)

			// Use the recorder output size with a height of 480
			map.getOutputSizes(MediaRecorder::class.java)?.forEach {
				if (it.height == 480)
				{
					profile.videoFrameWidth = it.width
					profile.videoFrameHeight = it.height
				}
			}

			profile
		}
	}

	/**
	 * Creates the animated drawable for the record button
	 */
	private fun createRecordDrawable(): AnimatedVectorDrawableCompat?
	{
		return AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_record_start_animated)
	}

	//
	// Recording
	//

	private fun toggleRecording()
	{
		// Starting: the recorder is prepared first so its surface exists when the record-template
		// request and the session target it; the recorder itself starts only in
		// RecordingSessionCallback.onConfigured.
		if (!recording)
		{
			stopTimer()

			try
			{
				prepareRecorder()

				// Start the recording
				val surfaceTex = textureView.surfaceTexture!!

				val previewSize = currentCameraInfo.previewSize!!
				surfaceTex.setDefaultBufferSize(previewSize.width, previewSize.height)
				captureRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
				previewSurface = Surface(surfaceTex)

				captureRequestBuilder!!.addTarget(previewSurface!!)

				// Set up recording
				val recorderSurface = recorder!!.surface
				captureRequestBuilder!!.addTarget(recorderSurface)

				cameraDevice!!.createCaptureSession(listOf(previewSurface, recorderSurface), RecordingSessionCallback(), null)
			}
			catch (ex: Exception)
			{
				Log.e("4PlusCaptureFragment2", "Exception occurred when switching to video recording mode, aborting...")
				// Releases a half-prepared recorder and deletes any temp file already created.
				stopRecording(deleteFile = true)
			}
		}
		else
		{
			// Something weird going on, ignore button clicks to end recording if started in the last second
			if (System.currentTimeMillis() - recordStartTime < 1000)
			{
				return
			}

			// Stopping: the base-class timer restarts. stopRecording(false) keeps the file and
			// doesn't reset the UI, and the file URI is returned as the share result.
			startTimer()
			stopRecording(deleteFile = false)

			checkNotNull(videoFile?.toURI()) { "videoFile should not be null after a recording!!" }

			val fileUri = Uri.fromFile(videoFile)
			navigator.onResult(ShareState.ShareUri(fileUri))
		}
	}

	/**
	 * Order matters: the sources and profile are set before the output file, and prepare() comes
	 * last; prepare() makes the recorder surface that toggleRecording reads.
	 */
	private fun prepareRecorder()
	{
		recorder = MediaRecorder().apply {
			setAudioSource(MediaRecorder.AudioSource.DEFAULT)
			setVideoSource(MediaRecorder.VideoSource.SURFACE)
			setProfile(buildCamcorderProfile().apply {
				videoCodec = MediaRecorder.VideoEncoder.H264
				fileFormat = MediaRecorder.OutputFormat.MPEG_4
			})
			videoFile = null
			val file = TempFileCreator.createTempFile(requireActivity(), "mp4")
			// videoFile is set as soon as the file exists, so a failed prepare() can still delete it.
			videoFile = file
			setOutputFile(file.toString())
			// 600000 ms is ten minutes; the listener below treats reaching it like a stop press,
			// which returns the file.
			setMaxDuration(600000)

			setOnInfoListener(object : MediaRecorder.OnInfoListener {
				override fun onInfo(recorder: MediaRecorder?, what: Int, extra: Int)
				{
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
					{
						toggleRecording()
					}
				}
			})

			prepare()
		}
	}

	/**
	 * A fresh drawable is created each time so its animation starts from its first frame.
	 */
	private fun updateRecordingUi()
	{
		// Swap out  the drawable
		recordDrawable = createRecordDrawable()
		bindings.startRecordingButton.setImageDrawable(recordDrawable)
		bindings.startRecordingButton.invalidate()
		if (recording)
		{
			recordDrawable?.start()
			recordAnimationSet.start()
		}
		else
		{
			// Undoes the lazy animator's scale and translation by hand, since the AnimatorSet is
			// never reversed.
			bindings.startRecordingButton.scaleX = 1f
			bindings.startRecordingButton.scaleY = 1f
			bindings.startRecordingButton.translationY = 0f
			bindings.recordingTime.alpha = 0f
			bindings.recordingTime.text = requireContext().getString(R.string.recording_start_time)
		}

		bindings.countdownCircle.visibility = if (recording) View.VISIBLE else View.GONE
		if (allowGallery)
			bindings.loadFromGallery.visibility = if (recording) View.GONE else View.VISIBLE
		bindings.flipCamera.visibility          = if (recording) View.GONE else View.VISIBLE
	}

	/**
	 * Calls stop() only after the session callback has set recording, since that is when start()
	 * runs; reset and release always follow. The UI is refreshed only on the discard path.
	 */
	private fun stopRecording(deleteFile: Boolean)
	{
		recorder?.let {
			if (recording) it.stop()
			it.reset()
			it.release()
		}

		recorder        = null
		recording       = false
		recordingTimer?.cancel()
		recordingTimer  = null
		recordingSeconds= 0

		if (deleteFile)
		{
			updateRecordingUi()
			videoFile?.delete()
		}
	}

	private fun clearViewCache() {
		viewCache?.clear()
	}

	override fun onPhotoCaptured(data: ByteArray)
	{
		// The file and stream are created in onPreExecute on the main thread, the JPEG is written
		// on a background thread, and onPostExecute closes the stream before returning the file
		// URI.
		object: AsyncTask<Unit, Unit, Unit>()
		{
			private lateinit var outStream: FileOutputStream
			private lateinit var file: File

			override fun onPreExecute()
			{
				bindings.progressBar.visibility = View.VISIBLE
				file    = TempFileCreator.createTempFile(requireActivity(), "jpg")
				outStream= FileOutputStream(file)
			}

			override fun onPostExecute(result: Unit)
			{
				bindings.progressBar.visibility = View.GONE
				outStream.close()

				val uri       = Uri.fromFile(file)
				navigator.onResult(ShareState.ShareUri(uri))
			}

			override fun doInBackground(vararg params: Unit?)
			{
				writeRotatedJpeg(outStream, data)
			}
		}.execute()
	}

	/**
	 * The close button is disabled along with the capture controls.
	 */
	override fun setShutterEnabled(isEnabled: Boolean)
	{
		if (controlsEnabled!= isEnabled)
		{
			bindings.apply {
				capturePhotoButton.isEnabled    = isEnabled
				startRecordingButton.isEnabled  = isEnabled
				flipCamera.isEnabled            = isEnabled
				loadFromGallery.isEnabled       = isEnabled
				closeButton.isEnabled           = isEnabled
			}

			controlsEnabled = isEnabled
		}
	}

	override fun onCaptureFinished()
	{
		bindings.viewFlash.visibility = View.GONE
	}

	override fun onCaptureStarted()
	{
		bindings.viewFlash.visibility = View.VISIBLE
	}

	/**
	 * Replaces the preview session with one that feeds both the preview and recorder surfaces.
	 */
	inner class RecordingSessionCallback: CameraCaptureSession.StateCallback()
	{
		override fun onConfigured(cameraCaptureSession: CameraCaptureSession)
		{
			// If we were previewing, stop it so we can begin recording the stream instead
			captureSession?.stopRepeating()

			captureSession = cameraCaptureSession
			captureRequestBuilder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)

			// If the zoom state of the previous session was changed, restore it
			if (scalerCropRegion != null) {
				captureRequestBuilder!![CaptureRequest.SCALER_CROP_REGION] = scalerCropRegion
			}

			captureSession?.setRepeatingRequest(captureRequestBuilder!!.build(), null, null)

			// Update the flags and UI
			recording   = true
			updateRecordingUi()

			// Start the actual recording
			recorder!!.start()
			recordStartTime = System.currentTimeMillis()

			recordingTimer = Timer("recordingTimeUpdateTimer", true)
			// A daemon timer fires every second after a one-second delay, on a background thread.
			recordingTimer?.scheduleAtFixedRate(RecordingTimerTask(), 1000, 1000)
		}

		override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession)
		{
			Log.e("4PlusCaptureFragment2", "Recording session could not be configured, aborting...")
			stopRecording(deleteFile = true)
		}

		inner class RecordingTimerTask: TimerTask()
		{
			inner class TimeDisplayTask(private var minutes: Long, private var seconds: Long, private val percentage: Float): Runnable
			{
				override fun run()
				{
					// For example, 90 seconds is shown as "1:30" with a countdown at 0.15.
					bindings.recordingTime.text = String.format("%d:%02d", minutes, seconds)
					bindings.recordingTime.contentDescription = Phrase.from(getString(R.string.description_recording_time))
							.put("minutes", resources.getQuantityString(R.plurals.plural_minutes, minutes.toInt()))
							.put("seconds", resources.getQuantityString(R.plurals.plural_seconds, seconds.toInt()))
							.format();
					bindings.countdownCircle.setPercentage(percentage)
				}
			}

			override fun run()
			{
				recordingSeconds++

				val minutes = TimeUnit.SECONDS.toMinutes(recordingSeconds)
				val seconds = recordingSeconds % 60
				// Dividing by 600 maps the ten-minute limit to a fraction from 0 to 1.
				val percentage = recordingSeconds / 600F

				// Update the UI on the main thread
				Handler(requireContext().mainLooper).post(TimeDisplayTask(minutes, seconds, percentage))
			}
		}
	}
}
