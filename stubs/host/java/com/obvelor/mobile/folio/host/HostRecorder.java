/*
 * Host-side stand-in for the device's media recorder in runs and tests: a Robolectric shadow of
 * android.media.MediaRecorder (use with @Config(shadows = HostRecorder.class)) that, when a
 * recording stops, writes the output file the app set: plain bytes for the time recorded at the
 * bit rates the app set (no real audio or video).
 */
package com.obvelor.mobile.folio.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(MediaRecorder.class)
public class HostRecorder extends ShadowMediaRecorder {
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        if (getState() == STATE_RECORDING && getOutputPath() != null) {
            long millis = System.currentTimeMillis() - started;
            long bitsPerSecond = (long) getAudioEncodingBitRate() + getVideoEncodingBitRate();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[(int) (millis * bitsPerSecond / 8000)]);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        super.stop();
    }
}
