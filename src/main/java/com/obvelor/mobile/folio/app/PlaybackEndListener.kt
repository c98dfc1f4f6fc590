/*
 * Player listener that, once playback reaches the end, rewinds the player to the start and clears
 * playWhenReady, so the next play starts over. It keeps the player it was built with, and the
 * reflection screen adds one to each video player it creates. Every other callback is empty.
 */
package com.obvelor.mobile.folio.app

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

class PlaybackEndListener(private val player: SimpleExoPlayer) : Player.Listener {
    override fun onPlayerError(error: ExoPlaybackException) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Only the ended state acts; buffering, ready and idle changes are ignored.
        if (playbackState == Player.STATE_ENDED) {
            player.seekTo(0)
            player.playWhenReady = false
        }
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
}
