/*
 * Builds, without creating it on disk, a File in the app's private files directory, named from the
 * current time in milliseconds and the given extension; at 123456 ms with "mp4", for example, the
 * name is "123456.mp4".
 */
package com.obvelor.mobile.folio.util;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

import kotlin.jvm.internal.StringCompanionObject;

public final class TempFileCreator {
    public static final Factory Companion = new Factory(null);

    // Kotlin callers reach the factory as TempFileCreator.createTempFile.
    public static File createTempFile(Context context, String extension) {
        return Companion.createTempFile(context, extension);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final File createTempFile(Context context, String extension) {
            // Two calls in the same millisecond with the same extension return the same path.
            String timestamp = String.valueOf(System.currentTimeMillis());
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // The extension is inserted as given, so ".mp4" produces a name with two dots.
            String fileName = String.format("%s.%s", Arrays.copyOf(new Object[]{timestamp, extension}, 2));
            File filesDir = context.getFilesDir();
            return new File(filesDir.getAbsolutePath(), fileName);
        }
    }
}
