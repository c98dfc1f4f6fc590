/*
 * Wraps one MediaPlayer created from a raw resource when the object is built. play, stop,
 * pauseAndRewind and release all act on that same player, and no method replaces it.
 */
package com.obvelor.mobile.folio.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPlayer {
    private MediaPlayer player;
    private final Context context;
    private final int resId;

    /**
     * Default-argument bridge: mask bit 1 means no listener was given, so play runs with null.
     */
    public static void play$default(SoundPlayer soundPlayerClass, MediaPlayer.OnCompletionListener onCompleteListener, int mask, Object unused) {
        if ((mask & 1) != 0) {
            onCompleteListener = (MediaPlayer.OnCompletionListener) null;
        }

        soundPlayerClass.play((MediaPlayer.OnCompletionListener)onCompleteListener);
    }

    public final void play(MediaPlayer.OnCompletionListener onCompleteListener) {
        this.player.start();
        // The listener is set after start and replaces any earlier one; passing null clears it.
        this.player.setOnCompletionListener(onCompleteListener);
    }

    /**
     * MediaPlayer needs prepare before start can follow stop, and this class never calls prepare;
     * pauseAndRewind is the path that allows replaying.
     */
    public final void stop() {
        this.player.stop();
    }

    public final void release() {
        this.player.release();
    }

    /**
     * Rewinds to the beginning only while playing. A released or unprepared player makes isPlaying
     * throw IllegalStateException, which is logged and ignored.
     */
    public final void pauseAndRewind() {
        try {
            if (this.player.isPlaying()) {
                this.player.pause();
                this.player.seekTo(0);
            }

        } catch (IllegalStateException e) {
            Log.e(SoundPlayer.class.getName(), "Could not check state of the MediaPlayer because it is either already released or not yet initialized.");
        }
    }

    public SoundPlayer(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.resId = resId;
        // MediaPlayer.create returns an already prepared player, so play can start without
        // prepare. The check throws if create returns null.
        MediaPlayer mediaPlayer = MediaPlayer.create(this.context, this.resId);
        Intrinsics.checkNotNullExpressionValue(mediaPlayer, "MediaPlayer.create(context, resId)");
        this.player = mediaPlayer;
    }
}
