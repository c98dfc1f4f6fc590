/*
 * Shows one saved artifact, either a downscaled image or a playable video, beside editable title
 * and reflection fields and an optional spoken note, and writes edits back through the DAO.
 * onCreate reads the artifact id from the intent, loads the artifact once, and bindArtifact picks
 * the media view and restores the text and the recording path. The record button is driven by
 * isRecording and audioFilePath together: with no recording a tap records, while recording a tap
 * stops and plays it back, and with a recording a tap toggles playback. Both players are released
 * in onPause and rebuilt in onResume, and saveArtifact runs on pause and before moving on to
 * course selection.
 */
package com.obvelor.mobile.folio.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.ViewIds
import com.obvelor.mobile.folio.analytics.TelemetryController
import com.obvelor.mobile.folio.binding.RecordingBindingBase
import com.obvelor.mobile.folio.file.FilePath
import com.obvelor.mobile.folio.model.room.ArtifactDao
import com.obvelor.mobile.folio.model.room.RoomArtifact
import com.obvelor.mobile.folio.ui.byod.ImageViewDialogFragment
import com.obvelor.mobile.folio.util.AudioRecorder
import com.obvelor.mobile.folio.util.DateFormatter
import com.obvelor.mobile.folio.util.StringEscaper
import com.obvelor.mobile.folio.util.TempFileCreator
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.threeten.bp.format.FormatStyle
import javax.inject.Inject

class BYODReflectionActivity : BaseActivity() {

    @Inject
    lateinit var artifactDao: ArtifactDao
    @Inject
    lateinit var telemetryController: TelemetryController
    private lateinit var binding: RecordingBindingBase
    private lateinit var artifact: RoomArtifact
    /**
     * Stays -1 until onCreate reads the extra, and stays -1 if the extra is absent.
     */
    private var artifactId = -1L
    /**
     * Path of the current recording, or null when there is none; it decides what the record button
     * does and is stored into the artifact by saveArtifact.
     */
    private var audioFilePath: String? = null
    private val audioRecorder = AudioRecorder()
    private var disposable: Disposable? = null
    private var mediaType: MediaType? = null
    /**
     * Wall-clock start of the current recording; stopRecording uses it to ignore stop taps in the
     * first 600 ms.
     */
    private var recordingStartTime: Long = 0
    private var isRecording = false
    private var videoPlayer: SimpleExoPlayer? = null
    /**
     * Captured in onPause and reapplied after onResume rebuilds the video player.
     */
    private var videoPosition: Long = 0
    private var audioPlayer: SimpleExoPlayer? = null
    /**
     * Longest side in pixels that a displayed image may have; bindArtifact scales larger images
     * down to it.
     */
    private val maxImageSize = 2048.0f
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, which is
     * the main thread, so the visualizer updates run on the UI thread.
     */
    private val handler = Handler()

    /**
     * Polls the recorder every 50 ms while recording; startRecording posts it and stopRecording
     * removes it.
     */
    private val visualizerRunnable = object : Runnable {
        private var amplitude: Int = 0
        private val factor = 0.003
        private val delayMillis = 50L

        override fun run() {
            // Example: maxAmplitude 10000 gives 30, and with a previous level of 10 the new level
            // is abs(30 - 10) / 2 = 10; a null amplitude counts as 0 and the level never exceeds
            // 50.
            amplitude = Math.min(Math.abs((((audioRecorder.maxAmplitude ?: 0) * factor).toInt() - amplitude) / 2), 50)
            binding.visualizer.updateLevel(amplitude)

            // Reposts itself, so it keeps running until removeCallbacks is called.
            handler.postDelayed(this, delayMillis)
        }
    }

    /**
     * Lazy so resources and theme are read only on first use, after the activity is attached.
     */
    private val micDrawable: Drawable by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_byod_record, theme)!!
    }

    private val playDrawable: Drawable by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_byod_play, theme)!!
    }

    private val stopPlayingDrawable: Drawable by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_byod_stop_playing, theme)!!
    }

    private val stopRecordingDrawable: Drawable by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_byod_stop_recording, theme)!!
    }

    /**
     * Anchored to the more button; deleting removes the recording file, and recording again goes
     * through startRecording, which deletes the old file first.
     */
    private val audioReflectionContextMenu: PopupMenu by lazy { PopupMenu(binding.buttonMore.context, binding.buttonMore).apply {
        menuInflater.inflate(R.menu.audio_reflection, menu)
        setOnMenuItemClickListener(object: PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.delete -> discardRecording()
                    R.id.record_again -> startRecording()
                }
                // Returns true for every item, handled or not.
                return true
            }
        })
    }}

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Copies both text fields and the recording path into the loaded artifact and queues an
     * asynchronous update; callers must ensure artifact is initialized.
     */
    private fun saveArtifact() {
        // Newlines are escaped before storing. bindArtifact turns them back into line breaks.
        artifact.reflectionTitle = StringEscaper.escapeNewlines(binding.artifactTitle.text.toString())
        artifact.reflectionText = StringEscaper.escapeNewlines(binding.startWriting.text.toString())

        // The FilePath is replaced only when the path differs, and a null path clears the stored
        // recording.
        if (audioFilePath != artifact.reflectionRecordingFile?.path) {
            artifact.reflectionRecordingFile = audioFilePath?.let { FilePath(it) }
        }
        artifactDao.updateAsync(artifact)
    }

    /**
     * Request code 1 is what onActivityResult checks to close this screen.
     */
    private fun navigateToCourseSelection() {
        telemetryController.logSubmitEvidence()
        startActivityForResult(
                CourseSelectionActivity.launcher.createIntentForUuid(this, artifactId), 1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful course selection closes this screen; any other result leaves it open
        // for more edits.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val calendar: Calendar = Calendar.getInstance()
        artifactId = intent.getLongExtra(INTENT_ID, -1)
        // Injection must come before artifactDao is used below.
        FolioApp.appComponent.inject(this)

        binding = DataBindingUtil.setContentView<RecordingBindingBase>(this, R.layout.activity_byod_reflection)
        binding.actionBar.setTitle(R.string.title_and_reflect)
        setSupportActionBar(binding.actionBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.visualizer.updateLevel(0)

        binding.recordButton.setOnClickListener {
            hideKeyboard()
            // With a recording and no player, the last branch does nothing; when no branch
            // matches, the tap is ignored.
            when {
                isRecording -> stopRecording(true)
                audioFilePath == null && !isRecording -> startRecording()
                audioFilePath != null && !isRecording -> audioPlayer?.let { it.playWhenReady = !it.playWhenReady }
            }
        }

        binding.buttonMore.setOnClickListener {
            audioReflectionContextMenu.show()
        }

        // A long press always starts a new recording unless one is already running, replacing any
        // existing one.
        binding.recordButton.setOnLongClickListener {
            hideKeyboard()
            startRecording()
            true
        }

        // take(1) binds only the first emission, so later database updates, including those
        // saveArtifact writes, do not rebind the screen.
        artifactDao.getById(artifactId)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<RoomArtifact?> {
                    override fun accept(roomArtifact: RoomArtifact?) {
                        try {
                            // A null artifact or any failure while binding is logged and closes
                            // the screen.
                            bindArtifact(roomArtifact!!)
                        } catch (ex: Exception) {
                            Log.e(TAG, "Failure to bind artifact", ex)
                            finish()
                        }
                    }
                })
    }

    override fun onCreateOptionsMenu ( menu: Menu ): Boolean{
        menuInflater.inflate(R.menu.activity_byod_reflection, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem ): Boolean {
        hideKeyboard()
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // When the title, the text and the recording are all empty, the user confirms before
            // moving on; otherwise edits are saved first.
            R.id.menu_item_upload -> {
                if (binding.startWriting.text.isEmpty() && binding.artifactTitle.text.isEmpty() && audioFilePath == null) {
                    val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    builder.setTitle(R.string.reflection_done_title)
                    builder.setMessage(R.string.reflection_done_message)

                    builder.setPositiveButton(R.string.reflection_done_ready,
                            object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface?, i: Int) {
                                    di?.dismiss()
                                    // Nothing is saved on this path; onPause saves once the next
                                    // activity covers this one.
                                    navigateToCourseSelection()
                                }
                            })

                    builder.setNegativeButton(R.string.cancel, DismissClickListener)
                    builder.create().show()
                } else {
                    saveArtifact()
                    navigateToCourseSelection()
                }

                true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // The recording is stopped without playback, which drops audioFilePath, and the recorder
        // itself is stopped unsaved 600 ms later.
        if (isRecording) {
            stopRecording(false)

            // Stop the recorder after a short delay
            disposable = Observable
                    .just(true)
                    .delay(600, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Boolean?> {
                        override fun accept(aBoolean: Boolean?) {
                            stopAudioRecorder(false)
                        }
                    })
        }

        // 0 when there is no video player, as for images.
        videoPosition = videoPlayer?.currentPosition ?: 0

        // The audio position is read but not kept.
        audioPlayer?.currentPosition

        // Both players are released on every pause and rebuilt in onResume when needed.
        releaseVideoPlayer()
        releaseAudioPlayer()

        // The artifact may not be loaded yet if the screen pauses before the DAO emits.
        if (::artifact.isInitialized) {
            saveArtifact()
        }

        super.onPause()
    }

    override fun onResume() {
        // mediaType stays null until bindArtifact runs, so nothing is rebuilt on the first resume
        // before the artifact loads.
        if (mediaType == MediaType.VIDEO) {
            startVideoPlayback()
            videoPlayer?.seekTo(videoPosition)
        }

        // Playback is rebuilt only for a finished recording, never during one.
        if (audioFilePath != null && !isRecording) {
            startAudioPlayback()
        }

        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (isRecording) {
            stopRecording(true)
        }
    }

    /**
     * Sets mediaType and fills the media view, the recording controls, the capture date and both
     * text fields from the loaded artifact.
     */
    private fun bindArtifact(roomArtifact: RoomArtifact) {
        this.artifact = roomArtifact
        // Any MIME type other than an image/ type is treated as video.
        mediaType = if (artifact.mimeType.startsWith("image/")) MediaType.IMAGE else MediaType.VIDEO

        when (mediaType) {
            MediaType.IMAGE -> {
                binding.artifactVideo.visibility = View.GONE
                // The evidence path is parsed as a URI and its path part is decoded as a local
                // file.
                val uri: Uri = Uri.parse(artifact.evidenceFile.path)
                uri.path?.let {
                    var bmp: Bitmap? = BitmapFactory.decodeFile(uri.path)
                    when {
                        // Example: a 4000x3000 image becomes 2048x1536. A square image takes
                        // the first branch.
                        bmp!!.width >= bmp.height && bmp.width.toFloat() > maxImageSize -> {
                            bmp = Bitmap.createScaledBitmap(bmp, maxImageSize.toInt(),
                                    (bmp.height * (maxImageSize / bmp.width)).toInt(), true)
                        }
                        // Portrait example: a 3000x4000 image becomes 1536x2048; images within
                        // 2048 pixels on both sides are shown unscaled.
                        bmp.height > bmp.width && bmp.height > maxImageSize -> {
                            bmp = Bitmap.createScaledBitmap(bmp,
                                    (bmp.width * (maxImageSize / bmp.height)).toInt(), maxImageSize.toInt(), true)
                        }
                    }


                    binding.artifactImage.setImageBitmap(bmp)
                    // Tapping opens a preview built from the stored path, not from the scaled
                    // bitmap.
                    binding.artifactImage.setOnClickListener {
                        ImageViewDialogFragment.Companion.newInstance(artifact.evidenceFile.path)
                                .show(supportFragmentManager, "ImagePreview")
                    }
                }
            }
            MediaType.VIDEO -> {
                binding.artifactImage.visibility = View.GONE
                startVideoPlayback()
                binding.artifactVideo.player = videoPlayer
            }
            else -> throw IllegalStateException("Evidence is neither an image nor a video!")
        }

        // Restores a previously saved recording so the controls start in playback mode.
        audioFilePath = artifact.reflectionRecordingFile?.path

        refreshRecordingControls()

        if (audioFilePath != null) {
            startAudioPlayback()
        }

        binding.capturedDate.text = DateFormatter.instance.formatDateTime(artifact.captureDate, this, R.string.work_captured_at_time, FormatStyle.LONG)
        artifact.reflectionTitle?.let {
            binding.artifactTitle.setText(it, TextView.BufferType.EDITABLE)
        }
        artifact.reflectionText?.let {
            // Turns stored \n sequences back into line breaks.
            binding.startWriting.setText(it.replace("\\n", "\n"), TextView.BufferType.EDITABLE)
        }
    }

    /**
     * Switches the controls between the no-recording state (mic icon, hidden more button and
     * player) and the has-recording state (play icon, visible more button and player).
     */
    private fun refreshRecordingControls() {
        if (audioFilePath == null) {
            binding.buttonMore.visibility = View.INVISIBLE
            binding.visualizer.visibility = View.INVISIBLE
            binding.artifactAudioPlayback.visibility = View.INVISIBLE
            binding.recordButton.setImageDrawable(micDrawable)
            binding.audioInstructions.setText(R.string.tap_to_talk_about_it)
            binding.recordButton.contentDescription = getString(R.string.tap_to_talk_about_it)
        } else {
            binding.buttonMore.visibility = View.VISIBLE
            binding.visualizer.visibility = View.VISIBLE
            binding.artifactAudioPlayback.visibility = View.VISIBLE
            binding.recordButton.setImageDrawable(playDrawable)
            binding.audioInstructions.setText(R.string.long_press_to_record_again)
        }
    }

    /**
     * Builds a fresh audio player for audioFilePath, releasing any previous one first, and swaps
     * the controls to playback mode.
     */
    private fun startAudioPlayback() {
        releaseAudioPlayer()

        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()

        audioPlayer = SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter)
                .setTrackSelector(DefaultTrackSelector(this, videoTrackSelectionFactory)).build()
        binding.artifactAudioPlayback.player = audioPlayer

        val backgroundDrawable = VectorDrawableCompat.create(resources, R.drawable.bars_sound_large, theme)
        val controlsLinearLayout = binding.artifactAudioPlayback.findViewById<LinearLayout>(ViewIds.controller_layout)
        // The controller layout gets the idle bars background; the listener below swaps it while
        // playing.
        controlsLinearLayout.background = backgroundDrawable

        binding.recordButton.setImageDrawable(playDrawable)
        binding.audioInstructions.setText(R.string.long_press_to_record_again)
        binding.recordButton.contentDescription = getString(R.string.tap_to_play_recording_description)

        binding.visualizer.visibility = View.INVISIBLE
        binding.artifactAudioPlayback.visibility = View.VISIBLE

        val mediaDataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(
                this, getString(R.string.app_name)), null)

        val extractorsFactory = DefaultExtractorsFactory()
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(File(audioFilePath.toString()))))

        audioPlayer?.addListener(object : Player.Listener {
            // Starts from the player's initial playWhenReady, so the first real change updates the
            // controls.
            private var wasPlaying = audioPlayer?.playWhenReady

            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}

            override fun onLoadingChanged(isLoading: Boolean) {}

            override fun onPositionDiscontinuity(reason: Int) {}

            override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}

            override fun onPlayerError(error: ExoPlaybackException) {}

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // At the end the player rewinds and pauses, so the next tap plays from the start.
                if (playbackState == Player.STATE_ENDED) {
                    audioPlayer?.seekTo(0)
                    audioPlayer?.playWhenReady = false
                    binding.recordButton.setImageDrawable(playDrawable)
                }

                // Any pause also rewinds, so playback always restarts from 0 rather than resuming.
                if (playWhenReady == false) {
                    audioPlayer?.seekTo(0)
                }

                // The controls change only when playWhenReady flips, not on buffering or ready
                // state changes.
                if (wasPlaying != playWhenReady) {
                    wasPlaying = playWhenReady
                    if (playWhenReady) {
                        val playingBackgroundDrawable = VectorDrawableCompat.create(resources, R.drawable.bars_sound_large_playing, theme)
                        val playingControlsLinearLayout = binding.artifactAudioPlayback.findViewById<LinearLayout>(ViewIds.controller_layout)
                        playingControlsLinearLayout.background = playingBackgroundDrawable
                        binding.recordButton.setImageDrawable(stopPlayingDrawable)
                        binding.recordButton.contentDescription = getString(R.string.tap_to_stop_playback_description)
                        // The more menu is hidden while playing, so delete and record again are
                        // offered only when stopped.
                        binding.buttonMore.visibility = View.INVISIBLE
                    } else {
                        val doneBackgroundDrawable = VectorDrawableCompat.create(resources, R.drawable.bars_sound_large, theme)
                        val doneControlsLinearLayout = binding.artifactAudioPlayback.findViewById<LinearLayout>(ViewIds.controller_layout)
                        doneControlsLinearLayout.background = doneBackgroundDrawable
                        binding.recordButton.setImageDrawable(playDrawable)
                        binding.recordButton.contentDescription = getString(R.string.tap_to_play_recording_description)
                        binding.buttonMore.visibility = View.VISIBLE
                    }
                }
            }

        })

        // Preparing loads the file; sound starts only once a tap sets playWhenReady.
        audioPlayer?.prepare(mediaSource)
    }

    /**
     * Builds a fresh video player for the evidence file; PlaybackEndListener rewinds and pauses it
     * at the end.
     */
    private fun startVideoPlayback() {
        releaseVideoPlayer()

        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()

        videoPlayer = SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter)
                .setTrackSelector(DefaultTrackSelector(this, videoTrackSelectionFactory)).build()
        binding.artifactVideo.player = videoPlayer

        val mediaDataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(
                this, getString(R.string.app_name)), null)

        val extractorsFactory = DefaultExtractorsFactory()
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(artifact.evidenceFile.path)))

        videoPlayer?.addListener(PlaybackEndListener(videoPlayer!!))
        videoPlayer?.prepare(mediaSource)
    }

    /**
     * Does nothing while already recording; otherwise switches the controls to recording mode and
     * records into a new temporary m4a file.
     */
    private fun startRecording() {
        if (!isRecording) {
            recordingStartTime = System.currentTimeMillis()

            binding.visualizer.visibility = View.VISIBLE
            binding.artifactAudioPlayback.visibility = View.INVISIBLE

            val uploadItem = binding.actionBar.menu.findItem(R.id.menu_item_upload)
            // Upload stays disabled until stopRecording re-enables it.
            uploadItem.isEnabled = false

            binding.audioInstructions.setText(R.string.tap_to_stop_recording)
            binding.recordButton.setImageDrawable(stopRecordingDrawable)
            binding.recordButton.contentDescription = getString(R.string.tap_to_stop_recording)
            binding.buttonMore.visibility = View.INVISIBLE

            // The previous recording is deleted before the new one starts, so recording again
            // cannot be undone.
            audioFilePath?.let { File(it).delete() }

            audioFilePath = TempFileCreator
                    .createTempFile(this, "m4a").absolutePath
            audioRecorder.start(audioFilePath!!)

            handler.post(visualizerRunnable)

            // Audio playback is torn down and video paused so neither plays during recording.
            releaseAudioPlayer()
            if (mediaType == MediaType.VIDEO) {
                videoPlayer?.let { it.playWhenReady = false }
            }

            isRecording = true
        }
    }

    /**
     * Stops the recorder, passing on the save flag, and disposes any delayed stop scheduled by
     * onPause.
     */
    private fun stopAudioRecorder(save: Boolean) {
        audioRecorder.stop(save)
        disposable?.dispose()
    }

    private fun stopRecording(playAfter: Boolean) {
        val currentRecordingTime = System.currentTimeMillis() - recordingStartTime

        // With playAfter true, a stop within 600 ms of starting is ignored and recording
        // continues, for example a tap at 400 ms does nothing while one at 700 ms stops; with
        // playAfter false it always stops.
        if (isRecording && (currentRecordingTime > 600 || !playAfter)) {
            if (playAfter) {
                stopAudioRecorder(true)

                binding.artifactAudioPlayback.visibility = View.VISIBLE
                startAudioPlayback()
            }

            else {
                // The path is dropped without stopping the recorder here; onPause stops it after
                // its delay.
                audioFilePath = null
            }

            binding.visualizer.visibility = if(audioFilePath != null) View.INVISIBLE else View.VISIBLE
            binding.buttonMore.visibility = if(audioFilePath != null) View.VISIBLE else View.INVISIBLE

            handler.removeCallbacks(visualizerRunnable)
            binding.visualizer.updateLevel(0)

            val uploadItem = binding.actionBar.menu.findItem(R.id.menu_item_upload)
            uploadItem.isEnabled = true

            binding.recordButton.setImageDrawable(if (audioFilePath != null) playDrawable else micDrawable)
            binding.audioInstructions.setText(if (audioFilePath != null) R.string.long_press_to_record_again else R.string.tap_to_talk_about_it)
            if (audioFilePath == null) {
                binding.recordButton.contentDescription = getString(R.string.tap_to_talk_about_it)
            }

            // Cleared last, so the checks above still see the recording state.
            isRecording = false
        }
    }

    /**
     * Deletes the recording file and returns the controls to the no-recording state.
     */
    private fun discardRecording() {
        audioFilePath?.let {
            File(it).delete()
        }

        audioFilePath = null

        refreshRecordingControls()
    }

    /**
     * Nulling the field makes later calls through audioPlayer no-ops until startAudioPlayback
     * builds a new one.
     */
    private fun releaseAudioPlayer() {
        audioPlayer?.release()
        audioPlayer = null
    }

    private fun releaseVideoPlayer() {
        videoPlayer?.release()
        videoPlayer = null
    }

    /**
     * Builds launch intents carrying the artifact id, which onCreate reads back.
     */
    companion object IntentFactory {
        private const val INTENT_ID = "ReflectionActivity.id"
        private const val TAG = "ReflectionActivity"

        fun createIntent(context: Context, artifact: RoomArtifact): Intent {
            val intent = Intent(context, BYODReflectionActivity::class.java)
            intent.putExtra(INTENT_ID, artifact.artifactId)
            return intent
        }
    }
}
