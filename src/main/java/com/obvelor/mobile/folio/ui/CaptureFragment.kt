/*
 * Runs a camera capture screen on the legacy android.hardware.Camera API and leaves the
 * screen-specific steps to subclasses through abstract hooks. onCreate checks the host activity,
 * takes its result callback and picks a camera id. onResume starts a timeout and checks
 * permissions, and then opens and configures the camera. takePicture autofocuses, shoots and hands
 * the JPEG bytes to onPictureData, and subclasses can write them out with saveRotatedJpeg. The
 * isCapturing flag stops overlapping captures, and onPause stops the timer and releases the camera
 * and the shutter sound.
 */
package com.obvelor.mobile.folio.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.hardware.Camera
import android.media.MediaActionSound
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.app.CameraActivity
import com.obvelor.mobile.folio.state.ShareState
import com.obvelor.mobile.folio.util.PreviewSizeSelector
import com.obvelor.mobile.folio.util.ResultCallback
import com.obvelor.mobile.folio.util.ScreenRotation
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the timeout length, the device rotation source and the callbacks for shutter,
 * picture data, preview restart and UI enabling.
 */
abstract class CaptureFragment: Fragment(), ValueListener {

    companion object {
        /**
         * Both permissions must be granted, and if either one is missing the whole array is
         * requested again.
         */
        private  val REQUIRED_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    }

    /**
     * Set in onCreate to the last camera index reporting a back facing, and stays null when there
     * is none.
     */
    var backCameraId: Int? = null
        private set
    var frontCameraId: Int? = null
        private set
    /**
     * The camera that onResume opens, which onCreate sets to the back camera, else the front
     * camera, else index 0.
     */
    var cameraId = 0
    var camera: Camera? = null
        private set
    /**
     * Used only when the preferred mode is null or the device does not support it.
     */
    private var defaultFocusMode = Camera.Parameters.FOCUS_MODE_AUTO
    private var preferredFocusMode: String? = null
    /**
     * True from the start of takePicture until picture data arrives or a call fails, so a second
     * capture cannot begin meanwhile.
     */
    private var isCapturing = false
    private var shutterSound: MediaActionSound? = null
    lateinit var navigator: ResultCallback<ShareState>

    abstract val orientationSource: ScreenRotation
    abstract val captureDelay: Long
    abstract val captureDelayUnit: TimeUnit
    abstract fun onShutterFired()
    abstract fun restartPreview(camera: Camera)
    abstract fun onPictureData(data: ByteArray)
    abstract fun setCaptureUiEnabled(enabled: Boolean)
    open fun onStartCapture() {}

    /**
     * Computed in setCameraDisplayOrientation and reused by saveRotatedJpeg, so the preview and
     * the saved image are turned the same way.
     */
    private var displayOrientation: Int = 0
    private var captureEnabled: Boolean = true
    private var timerSubscription: Disposable? = null

    /**
     * Holding the dialog keeps repeated open failures from stacking several dialogs.
     */
    private var errorDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (activity !is CameraActivity) {
            throw IllegalArgumentException("Activity must be a CameraActivity")
        }

        // The navigator must be assigned here, because the timeout and a permission denial both
        // call it later.
        navigator = (activity as CameraActivity).eventListener

        val numberOfCameras = Camera.getNumberOfCameras()
        if (numberOfCameras == 0) {
            throw Exception("Could not find any cameras!")
        } else {
            val cameraInfo = Camera.CameraInfo()
            for (i in 0 until numberOfCameras) {
                Camera.getCameraInfo(i, cameraInfo)
                when {
                    cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK -> backCameraId = i
                    cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT -> frontCameraId = i
                }
            }

            // For example, with one front camera at index 0 and no back camera, backCameraId is
            // null and cameraId becomes 0 through frontCameraId.
            cameraId = backCameraId ?: frontCameraId ?: 0
        }
    }

    fun setPreferredFocusMode(focusMode: String?) {
        preferredFocusMode = focusMode
    }

    override fun onStart() {
        super.onStart()
        onStartCapture()
    }

    override fun onPause() {
        stopCaptureTimer()
        camera?.release()
        camera = null
        isCapturing = false
        shutterSound?.release()
        shutterSound = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The timer restarts on each resume and is disposed in onPause, so only an uninterrupted
        // stay of captureDelay sends ShareNone to the navigator.
        startCaptureTimer()
        val activity = activity
        if (activity != null) {
            if (REQUIRED_PERMISSIONS.any({ ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED })) {
                // The request code 2 must match the check at the top of
                // onRequestPermissionsResult.
                requestPermissions(REQUIRED_PERMISSIONS, 2)
            } else {
                openCamera(cameraId)
            }
        }
    }

    fun openCamera(id: Int) {
        // Any camera already held is stopped and released first, so switching ids reopens cleanly.
        if (camera != null) {
            camera?.stopPreview()
            camera?.release()
            camera = null
        }

        try {
            camera = Camera.open(id)
        } catch (e: RuntimeException) {
            Log.e("CaptureFragment", "Unable to open camera")
            showCameraFailureDialog()
        }

        camera?.let { onCameraOpened(it) }
    }

    open fun onCameraOpened(camera: Camera) {
        camera.apply {
            stopPreview()
            setCameraDisplayOrientation(cameraId, this)

            val parameters = parameters
            val screenSize = Point()
            requireActivity().windowManager.defaultDisplay.getSize(screenSize)

            // The picture size is picked from the supported sizes against the screen's pixel size,
            // and if none fits the camera keeps its default size.
            val size = PreviewSizeSelector.INSTANCE.chooseCameraSize(parameters.supportedPictureSizes, screenSize.x, screenSize.y)
            if (size != null) {
                parameters.setPictureSize(size.width, size.height)
            } else {
                Log.e("CaptureFragment", "Could not get an optimal picture size, using default...")
            }

            // These local booleans shadow the fields, and contains returns false when
            // preferredFocusMode is null, so the default mode is used.
            val preferredFocusMode = camera?.parameters?.supportedFocusModes?.contains(preferredFocusMode) ?: false
            val defaultFocusMode = camera?.parameters?.supportedFocusModes?.contains(defaultFocusMode) ?: false

            // If neither mode is supported, the parameters are applied without a focus mode
            // before the method returns.
            if (preferredFocusMode) {
                parameters.focusMode = this@CaptureFragment.preferredFocusMode
            } else if (defaultFocusMode) {
                parameters.focusMode = this@CaptureFragment.defaultFocusMode
            } else {
                // Do not set the focus mode.
                camera?.parameters = parameters
                return
            }

            camera?.parameters = parameters
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for other request codes are ignored.
        if (requestCode != 2) {
            return
        }

        // If request is cancelled, the result arrays are empty.
        if (grantResults.isNotEmpty()) {
            // Permission was denied. Display an error message.
            if(grantResults.any { r -> r == PackageManager.PERMISSION_DENIED }) {
                val toast = Toast.makeText(activity, getString(R.string.permission_camera_and_audio_required), Toast.LENGTH_LONG)
                toast.setGravity(Gravity.TOP, 0, 20)
                toast.show()
                navigator.onResult(ShareState.ShareNone())

                return
            }
        }
    }

    /**
     * For example, a back camera with orientation 90 on a display at rotation 1 gives degrees 90
     * and (90 - 90 + 360) % 360 = 0, while a front camera with orientation 270 at rotation 0 gives
     * 270 and then (360 - 270) % 360 = 90, which offsets the mirrored preview.
     */
    private fun setCameraDisplayOrientation(cameraId: Int, camera: Camera) {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation = requireActivity().windowManager.defaultDisplay.rotation
        // Display rotation is a quarter-turn index from 0 to 3, so multiplying by 90 gives
        // degrees.
        val degrees = 90 * rotation

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360
            displayOrientation = (360 - displayOrientation) % 360
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360
        }

        camera.setDisplayOrientation(displayOrientation)
    }

    protected fun takePicture() {
        // The guard stops a second capture from starting. It is cleared only when picture data
        // arrives, when a call throws, on pause, or through setCapturing.
        if (isCapturing || camera == null) return
        // The flag is set before the asynchronous autofocus, so taps made during focusing are
        // ignored.
        isCapturing = true
        val sound = MediaActionSound()
        shutterSound = sound
        sound.load(MediaActionSound.SHUTTER_CLICK)

        try {
            // The picture is taken from the autofocus callback whether or not focusing succeeded,
            // and the focus result is discarded.
            camera?.autoFocus { _, autoCamera ->
                if (autoCamera != null) {
                    try {
                        autoCamera.takePicture(
                                {
                                    // The shutter callback disables the UI and further captures,
                                    // plays the click and then releases the sound, which was
                                    // loaded earlier.
                                    setCaptureUiEnabled(false)
                                    setCaptureEnabled(false)
                                    onShutterFired()
                                    sound.play(MediaActionSound.SHUTTER_CLICK)
                                    sound.release()
                                },
                                null,
                                { data, pictureCamera ->
                                    if (data != null) {
                                        restartPreview(pictureCamera)
                                        onPictureData(data)

                                        isCapturing = false
                                    }
                                }
                        )
                    } catch (e: RuntimeException) {
                        Log.e("CaptureFragment", "Call to native_takePicture failed.")
                        sound.release()
                        isCapturing = false
                    }
                }
            }
        } catch (e: RuntimeException) {
            Log.e("CaptureFragment", "Failed to autofocus")
            sound.release()
            isCapturing = false
        }
    }

    /**
     * Lets subclasses or callers clear the guard by hand.
     */
    fun setCapturing(isCapturing: Boolean) {
        this.isCapturing = isCapturing
    }

    private fun showCameraFailureDialog() {
        if (errorDialog == null) {
            val errorListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                (context as Activity).finish()
            }

            // The dialog cannot be cancelled, and its OK button finishes the host activity.
            errorDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.camera_failure_title)
                    .setMessage(R.string.camera_failure)
                    .setPositiveButton(android.R.string.ok, errorListener)
                    .setCancelable(false)
                    .show()
        }
    }

    fun stopCaptureTimer() {
        timerSubscription?.dispose()
        timerSubscription = null
    }

    fun startCaptureTimer() {
        // Emits once after captureDelay units and then reports ShareNone.
        timerSubscription = Observable.timer(captureDelay, captureDelayUnit).subscribe({
            navigator.onResult(ShareState.ShareNone())
        })
    }

    // Rotates the JPEG by the display orientation and the device rotation before writing it.
    protected fun saveRotatedJpeg(stream: FileOutputStream, data: ByteArray) {
        val matrix = Matrix()
        // For example, a back camera with displayOrientation 90 and a source of 90 degrees rotates
        // 180, and a front camera with displayOrientation 90 and a source of 0 rotates 90 + (360 -
        // 0) % 360 = 90.
        val rotation: Float = if (backCameraId != null && cameraId == backCameraId) {
            (displayOrientation + orientationSource.degrees).toFloat()
        } else {
            (displayOrientation + ((360 - orientationSource.degrees)%360)).toFloat()
        }
        matrix.postRotate(rotation)
        // A zero rotation leaves the matrix as identity, so the original bytes are written without
        // a re-encode, and otherwise the image is decoded, rotated and re-compressed as JPEG at
        // quality 100.
        if(matrix.isIdentity) {
            stream.write(data)
        } else {
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    .compress(Bitmap.CompressFormat.JPEG, 100, stream)
        }
    }

    fun isCaptureEnabled(): Boolean {
        return captureEnabled
    }

    /**
     * The shutter callback in takePicture clears this flag, and only outside callers set it again.
     */
    fun setCaptureEnabled(enabled: Boolean) {
        captureEnabled = enabled
    }
}
