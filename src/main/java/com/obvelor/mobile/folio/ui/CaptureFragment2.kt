/*
 * Drives a Camera2 still-photo screen that subclasses complete with their own UI hooks. onCreate
 * sorts the cameras into one front and one back entry and restores the saved choice. onResume
 * starts an idle timer and opens the camera once the texture view can draw. Opening the device
 * starts a preview session that feeds both the texture and a one-slot JPEG ImageReader.
 * captureStillImage halts the preview and sends a single request to that reader, whose listener
 * copies the JPEG bytes into onPhotoCaptured. onPause closes the session, then the device, and
 * cancels the timer.
 */
package com.obvelor.mobile.folio.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.media.MediaActionSound
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.fragment.app.Fragment
import com.obvelor.mobile.folio.app.CameraActivity
import com.obvelor.mobile.folio.state.ShareState
import com.obvelor.mobile.folio.util.CameraPreferenceKey
import com.obvelor.mobile.folio.util.PreviewSizeSelector
import com.obvelor.mobile.folio.util.ResultCallback
import com.obvelor.mobile.folio.util.ScreenRotation
import com.obvelor.mobile.folio.widget.AutoFitTextureView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Subclasses supply the timer length, AF mode, rotation source and UI callbacks. The reader
 * listener is registered with a null handler from the main thread, so onPhotoCaptured runs on that
 * thread's looper.
 */
abstract class CaptureFragment2 : Fragment(), ValueListener {

    protected lateinit var textureView: AutoFitTextureView
    protected lateinit var navigator: ResultCallback<in ShareState>
    /**
     * Set in onCreate before any other member reads it. openCamera, startPreview and
     * captureStillImage all act on whichever camera it names.
     */
    protected lateinit var currentCameraInfo: CameraInfo

    /**
     * If several cameras share a facing, the loop in onCreate keeps only the last one. Cameras
     * that face neither front nor back are not stored.
     */
    protected var backCameraInfo: CameraInfo? = null
        private set
    protected var frontCameraInfo: CameraInfo? = null
        private set
    protected var cameraDevice: CameraDevice? = null
    protected var captureRequestBuilder: CaptureRequest.Builder? = null
    protected var captureSession: CameraCaptureSession? = null
    protected var previewSurface: Surface? = null
    /**
     * This class only ever sets it to false, when a still capture starts.
     */
    protected var previewEnabled: Boolean = true

    /**
     * Holds the idle timer subscription from startTimer so that stopTimer can cancel it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Once true, configureOutputSizes returns at once. Sizes and readers are therefore worked out
     * only once per fragment, from the view size seen on the first openCamera.
     */
    private var isConfigured = false
    /**
     * Loaded in onActivityCreated and released in onDestroy.
     */
    private val shutterSound = MediaActionSound()

    abstract val rotationProvider: ScreenRotation
    abstract val timerPeriod: Long
    abstract val timerUnit: TimeUnit
    abstract val autoFocusMode: Int

    abstract fun setCameraSwitchEnabled(enabled: Boolean)
    abstract fun setShutterEnabled(enabled: Boolean)
    abstract fun onPhotoCaptured(data: ByteArray)
    abstract fun onCaptureFinished()
    abstract fun onCaptureStarted()
    open fun onFragmentStopped() {}

    // Timer functionality

    protected fun startTimer() {
        // Observable.timer emits once, off the main thread, so navigation is posted to the UI
        // thread. If the activity is gone by then, nothing happens. For example, 30 with SECONDS
        // sends ShareNone after 30 s unless stopTimer runs first.
        timerDisposable = Observable.timer(timerPeriod, timerUnit)
            .subscribe { activity?.runOnUiThread { navigator.onResult(ShareState.ShareNone()) } }
    }

    protected fun stopTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    // Image callbacks

    private val imageAvailableListener =
        ImageReader.OnImageAvailableListener { reader ->
            val image = reader?.acquireNextImage()!!
            // With maxImages of 1, the reader holds no further frame until this image is closed,
            // which processImage does.
            processImage(image)
        }

    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            // The device can finish opening after the fragment has paused; it is closed at once so
            // that it is not left held open.
            if (!isResumed) {
                camera.close()
                return
            }
            // startPreview dereferences cameraDevice, so it must be stored before the call.
            cameraDevice = camera
            startPreview()
        }

        override fun onDisconnected(camera: CameraDevice) {
            camera.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            // Every error code is handled the same way, by closing and clearing the device.
            onDisconnected(camera)
        }
    }

    // Camera lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? CameraActivity)?.let {
            // The host activity provides the navigator; any other host type makes onCreate throw.
            navigator = it.eventListener
        } ?: throw IllegalArgumentException("Activity must be a CameraActivity")

        val manager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        if (manager.cameraIdList.isEmpty()) throw Exception("Could not find any cameras")

        manager.cameraIdList.forEach {
            val characteristics = manager.getCameraCharacteristics(it)
            val zoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
            val size = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
            val regions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
            // previewSize and imageReader stay null until configureOutputSizes fills them.
            val info = CameraInfo(it, zoom, size, regions, null, null)
            when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                CameraCharacteristics.LENS_FACING_FRONT -> frontCameraInfo = info
                CameraCharacteristics.LENS_FACING_BACK -> backCameraInfo = info
            }
        }

        if (frontCameraInfo == null && backCameraInfo == null) throw Exception("Could not find any appropriate cameras")

        // Back is preferred, then front; this value is replaced below once the saved preference is
        // checked.
        currentCameraInfo = (
                backCameraInfo
                    ?: frontCameraInfo)!!

        // If we have a camera selected, use it.
        val key = CameraPreferenceKey.CURRENT_CAMERA_ID.name
        // A null or unknown saved id matches neither camera, so the back camera is chosen. For
        // example, a stored front id selects front, while an id from an external camera falls back
        // to back.
        val currentCameraId = requireActivity()
            .getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
            .getString(key, null)
        val front: CameraInfo? = frontCameraInfo
        val back = backCameraInfo
        val currentCamera = when {
            back != null && currentCameraId == back.cameraId -> back
            front != null && currentCameraId == front.cameraId -> front
            else -> null
        }
        // The check above guarantees that at least one entry exists, so front!! runs only when
        // back is null and front is set.
        currentCameraInfo = currentCamera ?: back ?: front!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Preloading the click lets shutterSound.play at capture start sound without a load delay.
        shutterSound.load(MediaActionSound.SHUTTER_CLICK)
        // If one camera does not exist then disable the flip camera capability (the views exist by now)
        if (frontCameraInfo == null || backCameraInfo == null) setCameraSwitchEnabled(false)
    }

    protected fun openCamera() {

        val width = textureView.width
        val height = textureView.height

        val cameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager

        // This must run before applyTextureTransform, which reads currentCameraInfo.previewSize
        // that this call fills. It relies on textureView already having its laid-out size.
        configureOutputSizes(width, height, cameraManager)
        applyTextureTransform(width, height)

        try {
            // A null handler delivers cameraStateCallback on the calling thread's looper.
            cameraManager.openCamera(
                currentCameraInfo.cameraId,
                cameraStateCallback,
                null
            )
        } catch (e: CameraAccessException) {
            // On failure, the error is only logged; no preview starts and the shutter state is
            // left as it was.
            Log.e("CaptureFragment2", e.message, e)
        }
    }

    private fun createImageReader(previewSize: Size): ImageReader {
        val reader = ImageReader.newInstance(
            previewSize.width,
            previewSize.height,
            ImageFormat.JPEG,
            /*maxImages*/ 1
        )
        reader.setOnImageAvailableListener(imageAvailableListener, null)
        return reader
    }

    /**
     * Sizes and readers are prepared for every camera id, not only the current one, so switching
     * between front and back can reuse them.
     */
    private fun configureOutputSizes(width: Int, height: Int, cameraManager: CameraManager) {

        // Return if the output sizes have already been set.
        if (isConfigured) return
        isConfigured = true

        try {
            for (cameraId in cameraManager.cameraIdList) {

                val characteristics = cameraManager.getCameraCharacteristics(cameraId)

                val map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                )!!

                // This chooses the reader's size from the JPEG output sizes. Despite its name,
                // previewSize is used only for the ImageReader.
                val previewSize = PreviewSizeSelector.INSTANCE.chooseSize(
                    map.getOutputSizes(ImageFormat.JPEG),
                    width,
                    height
                )
                val reader = createImageReader(previewSize)

                val metrics = Point()
                requireActivity().windowManager.defaultDisplay.getSize(metrics)

                // The size chosen from SurfaceTexture outputs is what gets stored as the entry's
                // previewSize and used for the texture buffer.
                val captureSize = PreviewSizeSelector.INSTANCE.chooseSize(
                    map.getOutputSizes(SurfaceTexture::class.java),
                    width,
                    height
                )

                when {
                    backCameraInfo?.cameraId == cameraId -> {
                        backCameraInfo?.previewSize = captureSize
                        backCameraInfo?.imageReader = reader
                    }
                    frontCameraInfo?.cameraId == cameraId -> {
                        frontCameraInfo?.previewSize = captureSize
                        frontCameraInfo?.imageReader = reader
                    }
                }
            }

            val previewSizeValue = currentCameraInfo.previewSize!!
            // In portrait, width and height are swapped; a 1920x1080 size becomes
            // setAspectRatio(1080, 1920), so the view's ratio follows the screen's orientation.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                textureView.setAspectRatio(previewSizeValue.width, previewSizeValue.height)
            } else {
                textureView.setAspectRatio(previewSizeValue.height, previewSizeValue.width)
            }
        } catch (e: CameraAccessException) {
            Log.e("CaptureFragment2", e.message, e)
        }
    }

    private fun processImage(image: Image) {
        // For JPEG, plane 0 holds the whole compressed file, so the copied bytes form a complete
        // image.
        val buffer = image.planes[0].buffer
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        // The image is closed before the callback so the reader's single slot is free again for
        // the next capture.
        image.close()
        onPhotoCaptured(data)
    }

    /**
     * Builds the matrix that maps the camera buffer onto the view for the current display
     * rotation. ROTATION_0 leaves the matrix as identity, and ROTATION_180 only turns the image
     * about the view's center.
     */
    private fun applyTextureTransform(width: Int, height: Int) {

        val previewSize = currentCameraInfo.previewSize!!
        val rotation = requireActivity().windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // Width and height are swapped here, so the rect uses the size's height as its width.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        when (rotation) {
            Surface.ROTATION_180 -> matrix.postRotate(180f, centerX, centerY)
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
                // The larger ratio makes the buffer cover the view, cropping instead of
                // letterboxing. For example, a 2400x1080 view with a 1920x1080 size gives max(1.0,
                // 1.25) = 1.25.
                val scale = max(
                    height.toFloat() / previewSize.height.toFloat(),
                    width.toFloat() / previewSize.width.toFloat()
                )
                // ROTATION_90 (value 1) gives -90 degrees, and ROTATION_270 (value 3) gives 90
                // degrees.
                val angle = (90f * (rotation - 2)).toFloat()
                matrix.postRotate(angle, centerX, centerY)
                matrix.postScale(scale, scale, centerX, centerY)
            }
        }

        textureView.setTransform(matrix)
    }

    // Camera lifecycle - writing files and taking pictures

    protected fun captureStillImage() {
        try {
            // This requires an open device and a reader, so it is only valid after openCamera has
            // run and the device has opened.
            val device = cameraDevice!!
            val captureRequest = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            val reader = currentCameraInfo.imageReader!!
            captureRequest.addTarget(reader.surface)

            // The still request uses the same autoFocusMode as the preview's repeating request.
            captureRequest.set(
                CaptureRequest.CONTROL_AF_MODE,
                autoFocusMode
            )

            val captureListener = object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureStarted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    timestamp: Long,
                    frameNumber: Long
                ) {
                    // This is where we turn off the shutter button.
                    onCaptureStarted()

                    // These run after the subclass hook, so the subclass sees the shutter still
                    // enabled.
                    setShutterEnabled(false)
                    previewEnabled = false
                    shutterSound.play(MediaActionSound.SHUTTER_CLICK)
                }

                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                    // The JPEG bytes do not arrive here but separately, through
                    // imageAvailableListener.
                    onCaptureFinished()
                }
            }

            // The repeating preview stops before the capture and is not restarted here;
            // startPreview must run again to resume it. With no configured session, both calls are
            // skipped and nothing is captured.
            captureSession?.stopRepeating()
            captureSession?.capture(captureRequest.build(), captureListener, null)
        } catch (e: CameraAccessException) {
            Log.e("CaptureFragment2", e.message, e)
        }
    }

    protected fun writeRotatedJpeg(
        outStream: FileOutputStream,
        data: ByteArray
    ) {
        val matrix = Matrix()
        // Any camera other than the back one is rotated the opposite way.
        val rotate = when (currentCameraInfo) {
            // For example, a rotation of 90 gives 90 for the back camera and (360 - 90) % 360 =
            // 270 for any other camera.
            backCameraInfo -> rotationProvider.degrees
            else -> (360 - rotationProvider.degrees) % 360
        }
        matrix.apply { postRotate(rotate) }
        // With no rotation, the original bytes are written unchanged, which avoids a decode and a
        // re-encode.
        if (matrix.isIdentity) {
            outStream.write(data)
        } else {
            val original = BitmapFactory.decodeByteArray(data, 0, data.size)
            val rotated = Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)
            // The rotated bitmap is re-encoded as JPEG at quality 100.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
        }
    }

    protected fun closeCamera() {
        // The session is closed before its device.
        closeCaptureSession()
        cameraDevice?.close()
        cameraDevice = null
    }

    protected fun closeCaptureSession() {
        try {
            // If stopRepeating fails, the session is still closed and cleared below.
            captureSession?.stopRepeating()
        } catch (e: CameraAccessException) {
            Log.e("CaptureFragment2", "Failed to close the camera")
        }
        captureSession?.close()
        captureSession = null
    }

    override fun onDestroy() {
        super.onDestroy()
        shutterSound.release()
        // Only the readers stored on the two entries are closed here.
        backCameraInfo?.imageReader?.close()
        frontCameraInfo?.imageReader?.close()
    }

    // Fragment lifecycle

    override fun onStop() {
        super.onStop()
        onFragmentStopped()
    }

    override fun onPause() {
        // The camera is closed before the superclass call, and the timer is stopped so it cannot
        // navigate while the fragment is paused.
        closeCamera()
        stopTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts a new full timer period.
        startTimer()

        if (textureView.isAvailable) {
            openCamera()
        } else {
            textureView.surfaceTextureListener = (object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    // A size change only re-applies the transform; output sizes stay as first
                    // configured.
                    applyTextureTransform(width, height)
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
                // Returning true lets the TextureView release its SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true

                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    openCamera()
                }
            })
        }
    }

    // Preview lifecycle

    protected fun startPreview() {
        // Any existing session is closed first, so calling this again (for example after a
        // capture) builds a new session. It needs cameraDevice, the surface texture and
        // previewSize to be non-null.
        closeCaptureSession()
        try {
            val texture = textureView.surfaceTexture!!
            val previewSize = currentCameraInfo.previewSize!!
            // The camera fills the texture at previewSize; applyTextureTransform then fits that
            // buffer to the view.
            texture.setDefaultBufferSize(previewSize.width, previewSize.height)
            val previewSurface = Surface(texture)
            this.previewSurface = previewSurface
            captureRequestBuilder =
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            captureRequestBuilder!!.addTarget(previewSurface)
            // The reader surface is added to the session now so that still captures can target it
            // without building a new session.
            val surfaces = listOf(previewSurface, currentCameraInfo.imageReader!!.surface)
            cameraDevice!!.createCaptureSession(
                surfaces,
                object : CameraCaptureSession.StateCallback() {

                    override fun onConfigured(session: CameraCaptureSession) {
                        // If the camera was closed while the session was being configured, the new
                        // session is ignored.
                        if (cameraDevice == null) return
                        captureSession = session
                        try {
                            captureRequestBuilder!!.set(
                                CaptureRequest.CONTROL_AF_MODE,
                                autoFocusMode
                            )
                            // The repeating preview runs without a per-frame callback.
                            captureSession?.setRepeatingRequest(
                                captureRequestBuilder!!.build(), null, null
                            )
                        } catch (e: CameraAccessException) {
                            Log.e("CaptureFragment2", e.message, e)
                        }
                    }

                    // A failed configuration is left unhandled, so no preview appears.
                    override fun onConfigureFailed(session: CameraCaptureSession) {
                    }
                },
                null
            )
        } catch (e: CameraAccessException) {
            Log.e("CaptureFragment2", e.message, e)
        }
    }
}
