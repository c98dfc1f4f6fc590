/*
 * Records microphone audio to a file as AAC in an MPEG-4 container at 64 kbps and 44.1 kHz,
 * holding at most one MediaRecorder at a time. start builds a fresh recorder, sets source, format,
 * encoder and output file in the order MediaRecorder requires, and then prepares and starts it.
 * stop ends and releases the recorder and can delete the file. getMaxAmplitude can be polled while
 * recording.
 */
package com.obvelor.mobile.folio.util;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class AudioRecorder {
    /**
     * Null before start, after stop and after a failed prepare; every method checks it before use.
     */
    private MediaRecorder recorder;
    /**
     * Kept after stop so that stop(false) can find the file to delete; replaced on each start.
     */
    private String outputPath;

    /**
     * Returns the recorder's peak amplitude since the previous call, or null when no recorder is
     * active.
     */
    public final Integer getMaxAmplitude() {
        Integer amplitude;
        MediaRecorder current = this.recorder;
        if (current != null) {
            amplitude = current.getMaxAmplitude();
        } else {
            amplitude = null;
        }

        return amplitude;
    }

    public final void start(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.outputPath = path;
        MediaRecorder current = this.recorder;
        if (current != null) {
            // Releases any recorder left from an earlier start, so a second start does not hold
            // two recorders.
            current.release();
        }

        this.recorder = new MediaRecorder();
        current = this.recorder;
        if (current != null) {
            current.setAudioSource(MediaRecorder.AudioSource.MIC);
        }

        current = this.recorder;
        if (current != null) {
            current.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        }

        current = this.recorder;
        if (current != null) {
            current.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }

        current = this.recorder;
        if (current != null) {
            current.setAudioEncodingBitRate(64000);
        }

        current = this.recorder;
        if (current != null) {
            current.setAudioSamplingRate(44100);
        }

        current = this.recorder;
        if (current != null) {
            current.setOutputFile(path);
        }

        try {
            current = this.recorder;
            if (current != null) {
                current.prepare();
            }
        } catch (IOException e) {
            Log.e("RecordingManager", "prepare() failed");
            current = this.recorder;
            if (current != null) {
                current.release();
            }

            this.recorder = null;
            return;
        }

        current = this.recorder;
        if (current != null) {
            current.start();
        }

    }

    /**
     * With keepFile false, the file at the last start path is deleted after the recorder is
     * released.
     */
    public final void stop(boolean keepFile) {
        try {
            MediaRecorder current = this.recorder;
            if (current != null) {
                current.stop();
            }
        } catch (RuntimeException e) {
            Log.e(AudioRecorder.class.getName(), "MediaRecorder stop request failed.");
        }

        MediaRecorder current = this.recorder;
        if (current != null) {
            current.release();
        }

        this.recorder = null;
        if (!keepFile && this.outputPath != null) {
            (new File(this.outputPath)).delete();
        }

    }

    static {
        new AudioRecorder.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
