/*
 * Shows one captured image or video and lets the user add a title, written thoughts and an
 * optional voice recording to it. onCreate reads the media type and name from the arguments that
 * newInstance builds, and onCreateView shows the media and wires up the controls. The record
 * button switches between startRecording and updateRecordingUi, which share isRecording,
 * audioFilePath and the saved card elevation. Players for the video and the recorded audio are
 * built in onResume and released in onPause, and fields keep their positions in between. The done
 * menu item passes all three values to the navigator through saveReflection.
 */
package com.obvelor.mobile.folio.ui.reflection

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.ViewIds
import com.obvelor.mobile.folio.app.MediaType
import com.obvelor.mobile.folio.binding.ArtifactMediaBinding
import com.obvelor.mobile.folio.binding.EditTextBinding
import com.obvelor.mobile.folio.binding.EditTextPairBinding
import com.obvelor.mobile.folio.binding.ReflectionBaseBinding
import com.obvelor.mobile.folio.binding.VisualizerBaseBinding
import com.obvelor.mobile.folio.file.FilePath
import com.obvelor.mobile.folio.file.FolioSubmission
import com.obvelor.mobile.folio.state.FileDetailsState
import com.obvelor.mobile.folio.ui.CaptureNavigatorFragment
import com.obvelor.mobile.folio.util.AudioRecorder
import com.obvelor.mobile.folio.util.DateFormatter
import com.obvelor.mobile.folio.util.TempFileCreator
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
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
import com.squareup.phrase.Phrase
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.FormatStyle
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ReflectionFragment : CaptureNavigatorFragment() {

    private lateinit var binding: ReflectionBaseBinding

    lateinit var cardEditTitle: EditTextBinding
    lateinit var cardThoughts: EditTextPairBinding
    lateinit var cardTalk: VisualizerBaseBinding
    lateinit var cardTitle: ArtifactMediaBinding

    /**
     * Set in onCreate from the arguments, so it is already known when onCreateView picks the image
     * or video layout.
     */
    private var evidenceType: MediaType? = null

    private var isRecording = false
    /**
     * Wall-clock time when recording began; updateRecordingUi uses it to ignore a stop tap within
     * 600 ms.
     */
    private var recordingStartedAt = 0L

    /**
     * Elevation the thoughts card had before recording flattened both cards; updateRecordingUi
     * puts it back on both.
     */
    private var cardElevation = 0f

    private val audioRecorder = AudioRecorder()
    /**
     * Absolute path of the current recording, or null when there is none; it decides the record
     * button's look, whether onResume rebuilds audio playback, and whether saveReflection passes a
     * FilePath.
     */
    private var audioFilePath: String? = null
    private var audioPlayer: SimpleExoPlayer? = null
    /**
     * Playback position saved in onPause so onResume can seek the rebuilt player back to it; 0
     * when no player existed.
     */
    private var audioPosition = 0L

    /**
     * Handle for the delayed recorder stop that onPause schedules; setRecorderPaused disposes it
     * so the stop cannot run twice or hit a later recording.
     */
    private var pendingDisposable : Disposable? = null
    private var videoPlayer: SimpleExoPlayer? = null
    private var videoPosition = 0L

    private var artifactName: String? = null

    /**
     * Longest edge in pixels that an image may keep when shown; larger images are scaled down in
     * onCreateView.
     */
    private val maxImageSize = 2048.0f

    private val handler = Handler()
    /**
     * Polls the recorder every 50 ms while recording and feeds the visualizer; posted by
     * startRecording and removed by updateRecordingUi.
     */
    private val amplitudeRunnable = object : Runnable {
        private var smoothedLevel = 0

        private val factor = 0.003
        private val delayMs = 50L

        // Example: with amplitude 10000 the target is 30; from 0 the level becomes |30-0|/2 = 15,
        // then |30-15|/2 = 7, then |30-7|/2 = 11. A null amplitude counts as 0.
        override fun run() {
            // Scale the amplitude down and smooth it, capped at 50.
            smoothedLevel = Math.min(Math.abs(
                (((audioRecorder.maxAmplitude ?: 0) * factor).toInt() - smoothedLevel) / 2), 50)

            cardTalk.visualizer.updateLevel(smoothedLevel)

            // Reposts itself, so the loop runs until removeCallbacks is called for it.
            handler.postDelayed(this, delayMs)
        }
    }

    private val mediaUri : Uri by lazy {
        // Read on first use; the non-null assertion throws if the fragment was built without the
        // media argument, which newInstance always supplies.
        arguments?.getParcelable<Uri>(EXTRA_MEDIA)!!
    }

    /**
     * Passes the flag straight to the recorder's stop, then cancels any delayed stop from onPause
     * so it cannot stop a later recording.
     */
    private fun setRecorderPaused(paused : Boolean) {
        audioRecorder.stop(paused)
        pendingDisposable?.dispose()
    }

    /**
     * Ends the recording state. With playback true it keeps the file and starts playing it back;
     * with false it forgets the file. Either way it restores the controls that startRecording
     * changed.
     */
    private fun updateRecordingUi(withPlayback :Boolean) {
        if (!isRecording) {
            return
        }

        // A stop tap within 600 ms of starting returns here and leaves recording running; the
        // interrupted path (false) is never held back by this.
        if (((System.currentTimeMillis() - recordingStartedAt)  <= 600L) && withPlayback) {
            return // Ignore taps right after recording started
        }

        if (withPlayback) {
            setRecorderPaused(true)
            cardTitle.artifactAudioPlayback.visibility = View.VISIBLE
            startAudioPlayback()
        } else {
            // If this is called with false, and we get here, it's assumed the recording UI was interrupted, so
            // we will throw the audio file away.
            audioFilePath = null
        }


        // Stops the level loop and sets the meter to zero so it does not freeze at its last value.
        handler.removeCallbacks(amplitudeRunnable)
        cardTalk.visualizer.updateLevel(0)

        binding.toolbar.menu.findItem(R.id.menu_item_done).setEnabled(true)
        // Blue means nothing is recorded; grey means a recording exists and a new one would
        // replace it. The icon, label and text color below follow the same rule.
        cardTalk.recordButton.setBackgroundResource(if (audioFilePath == null) R.color.blue else R.color.grey)

        cardTalk.recordButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            VectorDrawableCompat.create(
                resources,
                if (audioFilePath == null) R.drawable.ic_mic else R.drawable.ic_mic_dark,
                requireContext().theme
            ), null, null, null
        )

        cardTalk.recordButton.text = requireActivity()
            .getString(if (audioFilePath == null) R.string.start_recording else R.string.replace_recording)

        cardTalk.recordButton.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (audioFilePath == null) R.color.white else R.color.reflectionArtifactText
            )
        )

        cardThoughts.startWriting.isEnabled = true
        cardEditTitle.artifactTitle.isEnabled = true
        (cardThoughts.root as CardView).cardElevation = cardElevation
        (cardEditTitle.root as CardView).cardElevation = cardElevation
        cardThoughts.root.alpha = 1f
        cardEditTitle.root.alpha = 1f

        // Cleared last, so every early return above leaves the fragment still recording.
        isRecording = false
    }

    /**
     * Builds a fresh player for the recorded file and attaches it to the audio playback view.
     * audioFilePath must be non-null here, or the assertion below throws.
     */
    private fun startAudioPlayback() {
        // Drops any earlier player first, so only one audio player exists at a time.
        releaseAudioPlayer()

        val trackSelector = DefaultBandwidthMeter()
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val loadControl = DefaultTrackSelector(requireContext(), trackSelectionFactory)
        audioPlayer = SimpleExoPlayer.Builder(requireContext()).setBandwidthMeter(trackSelector).setTrackSelector(loadControl).build()
        cardTitle.artifactAudioPlayback.player = audioPlayer

        val backgroundImage =  VectorDrawableCompat.create(resources, R.drawable.bars_sound_large, requireContext().theme)
        cardTitle.artifactAudioPlayback.findViewById<LinearLayout>(ViewIds.controller_layout).background = backgroundImage

        val userAgent = Util.getUserAgent(
            requireContext(),
            requireActivity().getString(R.string.app_name)
        )
        val audioSrc = ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(requireContext(), userAgent, null),
            DefaultExtractorsFactory()
        ).createMediaSource(MediaItem.fromUri(Uri.fromFile(File(audioFilePath!!))))

        // We'll also be changing the image when the player is active.
        var lastPlaying = audioPlayer?.playWhenReady

        audioPlayer?.addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // At the end the player rewinds and pauses, so the next play starts from the
                // beginning.
                if (playbackState == Player.STATE_ENDED) {
                    audioPlayer?.seekTo(0L)
                    audioPlayer?.playWhenReady = false
                }

                if (lastPlaying != playWhenReady) {
                    lastPlaying = playWhenReady
                    var backgroundImage = VectorDrawableCompat.create(
                        resources,
                        if (playWhenReady) R.drawable.bars_sound_large_playing else R.drawable.bars_sound_large,
                        requireContext().theme
                    )
                    cardTitle.artifactAudioPlayback.findViewById<LinearLayout>(ViewIds.controller_layout).background = backgroundImage
                }
            }
            override fun onPositionDiscontinuity(reason: Int) {}
            override fun onLoadingChanged(worked: Boolean) {}
            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
            override fun onPlayerError(error: ExoPlaybackException) {}
        })

        // Prepare the player with the source.
        audioPlayer?.prepare(audioSrc)
    }

    /**
     * Builds a player for the media argument and attaches it to the video view; like audio, it
     * replaces any earlier player.
     */
    private fun startVideoPlayback() {
        releaseVideoPlayer()

        val trackSelector = DefaultBandwidthMeter()
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val loadControl = DefaultTrackSelector(requireContext(), trackSelectionFactory)
        videoPlayer = SimpleExoPlayer.Builder(requireContext()).setBandwidthMeter(trackSelector).setTrackSelector(loadControl).build()
        cardTitle.artifactVideo.player = videoPlayer

        // Produces DataSource instances through which media data is loaded.
        val userAgent = Util.getUserAgent(
            requireContext(),
            requireActivity().getString(R.string.app_name)
        )
        val videoSrc = ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(requireContext(), userAgent, null),
            DefaultExtractorsFactory()
        ).createMediaSource(MediaItem.fromUri(mediaUri))
        // Uses the shared listener, which only rewinds and pauses at the end of playback.
        videoPlayer?.addListener(VideoPlayerListener(videoPlayer!!))

        // Prepare the player with the source.
        videoPlayer?.prepare(videoSrc)
    }

    private fun releaseAudioPlayer() {
        audioPlayer?.release()
        audioPlayer = null
    }

    private fun releaseVideoPlayer() {
        videoPlayer?.release()
        videoPlayer = null
    }

    private fun hideSoftKeyboard() {
        val manager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null window token is passed on as-is when the view does not exist yet.
        manager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Enters recording mode: a fresh temp .m4a file, the level loop, no playback, and the other
     * cards dimmed and disabled. A second call while recording does nothing.
     */
    private fun startRecording() {
        if (isRecording) {
            return
        }

        // Starts the 600 ms window in which updateRecordingUi ignores a stop tap.
        recordingStartedAt = System.currentTimeMillis()

        // Done stays disabled until recording ends, so an unfinished file can't be saved.
        binding.toolbar.menu.findItem(R.id.menu_item_done).setEnabled(false)
        cardTalk.recordButton.setBackgroundResource(R.color.green)

        cardTalk.recordButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            VectorDrawableCompat.create(resources, R.drawable.circle_checkmark, requireContext().theme), null, null, null
        )

        cardTalk.recordButton.text = requireActivity().getString(R.string.stop_recording)
        cardTalk.recordButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        if (audioFilePath != null) {
            // Starting again replaces the old recording, so its file is deleted before a new path
            // is made.
            File(audioFilePath!!).delete()
        }

        audioFilePath = TempFileCreator.createTempFile(
            requireActivity(), "m4a"
        ).absolutePath

        // True only while the delayed stop from onPause is still waiting; stopping now and
        // disposing it keeps that stop from hitting the new recording. A null or disposed handle
        // skips this.
        if (pendingDisposable?.isDisposed == false) {
            setRecorderPaused(false)
        }

        audioRecorder.start(audioFilePath!!)
        handler.post(amplitudeRunnable)

        cardTitle.artifactAudioPlayback.visibility = View.GONE

        releaseAudioPlayer()

        // Pauses the video so it doesn't play while the microphone is recording.
        if (evidenceType == MediaType.VIDEO) {
            videoPlayer?.playWhenReady = false
        }

        // Saved before it is set to zero below, so updateRecordingUi can put it back.
        cardElevation = (cardThoughts.root as CardView).cardElevation

        cardThoughts.startWriting.isEnabled = false
        cardEditTitle.artifactTitle.isEnabled = false
        (cardThoughts.root as CardView).cardElevation = 0f
        (cardEditTitle.root as CardView).cardElevation = 0f
        cardThoughts.root.alpha = 0.3f
        cardEditTitle.root.alpha = 0.3f

        isRecording = true
    }

    /**
     * Returns the result to the navigator: the recording path wrapped in FilePath (null when there
     * is none), the thoughts text and the title text.
     */
    private fun saveReflection() {
        navigator.onResult(FileDetailsState(
            audioFilePath?.let { FilePath(it) },
            cardThoughts.startWriting.text.toString(),
            cardEditTitle.artifactTitle.text.toString()
        ))
    }

    /**
     * An interrupted recording is dropped: updateRecordingUi(false) forgets the path and resets
     * the UI, and the recorder itself stops 600 ms later on the main thread through the handler.
     */
    override fun onPause() {
        if (isRecording) {
            updateRecordingUi(false)

            // Stop the recorder after a short delay
            pendingDisposable = Observable.just(true).delay(600L, TimeUnit.MILLISECONDS, Schedulers.from { r -> handler.post(r) })
                .subscribe { setRecorderPaused(false) };
        }

        // Positions are read before release, which nulls the players; a missing player gives 0.
        videoPosition = videoPlayer?.currentPosition ?: 0
        audioPosition = audioPlayer?.currentPosition ?: 0

        releaseVideoPlayer()
        releaseAudioPlayer()

        super.onPause()
    }

    /**
     * Rebuilds what onPause released. Audio comes back only if a recording survived, which is
     * never the case after a recording was interrupted.
     */
    override fun onResume() {
        if (evidenceType == MediaType.VIDEO) {
            startVideoPlayback()
            videoPlayer?.seekTo(videoPosition)
        }

        if (audioFilePath != null) {
            startAudioPlayback()
            audioPlayer?.seekTo(audioPosition)
        }

        super.onResume()
    }

    /**
     * Relies on onCreate having set evidenceType. Images are decoded and shrunk here; videos are
     * left for onResume to play.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reflection, container, false)

        cardEditTitle = binding.editTitleInclude
        cardTalk = binding.audioInclude
        cardThoughts = binding.textInclude
        cardTitle = binding.titleInclude

        cardTalk.recordButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            VectorDrawableCompat.create(resources, R.drawable.ic_mic, requireContext().theme), null, null, null
        )

        when (evidenceType) {
            MediaType.IMAGE -> {
                cardTitle.artifactVideo.visibility = View.GONE

                // Scale large images down
                var bitmap = android.graphics.BitmapFactory.decodeFile(mediaUri.getPath())

                // Landscape and square images are limited by width. Example: 4000x3000 gives scale
                // 2048/4000 = 0.512, height 1536, so 2048x1536.
                if ((bitmap.getWidth() >= bitmap.getHeight()) && bitmap.getWidth() > maxImageSize) {
                    val scaleFactor = maxImageSize / bitmap.getWidth().toFloat()
                    val scaleHeight = (bitmap.getHeight() * scaleFactor).toInt()

                    bitmap = android.graphics.Bitmap.createScaledBitmap(
                        bitmap,
                        maxImageSize.toInt(),
                        scaleHeight,
                        true
                    )
                } else if ((bitmap.getHeight() > bitmap.getWidth()) && bitmap.getHeight() > maxImageSize) {
                    val scaleFactor = maxImageSize / bitmap.getHeight().toFloat()
                    val scaleWidth = (bitmap.getWidth() * scaleFactor).toInt()

                    bitmap = android.graphics.Bitmap.createScaledBitmap(
                        bitmap,
                        scaleWidth,
                        maxImageSize.toInt(),
                        true
                    )
                }

                cardTitle.artifactImage.setImageBitmap(bitmap)
            }
            MediaType.VIDEO -> cardTitle.artifactImage.setVisibility(View.GONE)
            else -> throw IllegalStateException("Evidence is neither an image nor a video!")
        }

        // Shows the current time, not a time read from the media.
        cardTitle.capturedDate.text = DateFormatter.instance.formatDateTime(OffsetDateTime.now(), requireContext(), R.string.work_captured_at_time, FormatStyle.LONG)

        // Fills the name key of the title template with the argument name, using a fixed fallback
        // when it is missing.
        binding.toolbar.title = Phrase
            .from(getString(R.string.add_evidence_action_bar))
            .put("name", artifactName ?: "Jordan K.")
            .format()

        cardTalk.visualizer.updateLevel(0)

        // The same button starts recording or, once recording, stops it and keeps the file for
        // playback.
        cardTalk.recordButton.setOnClickListener {
            hideSoftKeyboard()

            if (!isRecording) {
                startRecording()
            } else {
                updateRecordingUi(true)
            }
        }

        val focusListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideSoftKeyboard()
            }
        }

        cardEditTitle.artifactTitle.onFocusChangeListener = focusListener
        cardThoughts.startWriting.onFocusChangeListener = focusListener

        cardEditTitle.artifactTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Mirrors the title into the media card's label as the user types, and hides the label
            // when the title is empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                cardTitle.writeATitleLabel.text = s
                cardTitle.writeATitleLabel.visibility =
                    if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_reflection, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws if the host is not an AppCompatActivity; the toolbar with id action_bar must
        // exist in the activity.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(appCompatActivity.findViewById(R.id.action_bar))
        val actionBar = appCompatActivity.supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Home goes back and falls through to super; done returns true. Done is disabled while
     * recording, so it only acts on a finished state.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideSoftKeyboard()

        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
            }
            R.id.menu_item_done -> {
                // Only when title, thoughts and recording are all empty does a confirmation dialog
                // appear; its positive button saves anyway, and cancel just closes it.
                if (cardThoughts.startWriting.text.length == 0 &&
                    cardEditTitle.artifactTitle.text.length == 0 &&
                    audioFilePath == null) {

                    val dialogBuilder =  AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
                    dialogBuilder.setTitle(R.string.reflection_done_title)
                    dialogBuilder.setMessage(R.string.reflection_done_message)

                    dialogBuilder.setPositiveButton(R.string.reflection_done_ready) { dialog, _ ->
                        dialog?.dismiss()
                        saveReflection()
                    }

                    dialogBuilder.setNegativeButton(R.string.cancel) {
                            dialog, _ -> dialog?.dismiss()
                    }

                    val dialog = dialogBuilder.create()
                    dialog.show()
                } else {
                    saveReflection()
                }
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Both argument reads throw if the fragment was built without arguments or without a media
     * type, so use newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentTime = Calendar.getInstance()
        artifactName = arguments!!.getString(EXTRA_NAME)
        evidenceType = arguments!!.getSerializable(EXTRA_EVIDENCE_TYPE) as MediaType
    }

    /**
     * Rewinds and pauses the video when it ends, so replay starts from the beginning; all other
     * events are ignored.
     */
    class VideoPlayerListener internal constructor(private val player: SimpleExoPlayer) : Player.Listener {

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                player.seekTo(0L)
                player.playWhenReady = false
            }
        }

        override fun onPositionDiscontinuity(reason: Int) {}

        override fun onLoadingChanged(worked: Boolean) {}

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onPlayerError(error: ExoPlaybackException) {}
    }

    /**
     * Argument keys are prefixed with the class name so they stay distinct inside the shared
     * bundle.
     */
    companion object Factory {
        private const val EXTRA_MEDIA = "ReflectionFragment.media"
        private const val EXTRA_NAME = "ReflectionFragment.name"
        private const val EXTRA_EVIDENCE_TYPE = "ReflectionFragment.evidenceType"

        /**
         * Packs the media URI, the submission's student name and the media type into arguments,
         * which mediaUri and onCreate read back later.
         */
        fun newInstance(artifact: FolioSubmission, entry: Uri, type: MediaType): ReflectionFragment {
            val fragment = ReflectionFragment()

            val args = Bundle()
            args.putParcelable(EXTRA_MEDIA, entry)
            args.putString(EXTRA_NAME, artifact.studentName)
            args.putSerializable(EXTRA_EVIDENCE_TYPE, type)

            fragment.arguments = args

            return fragment
        }
    }
}
