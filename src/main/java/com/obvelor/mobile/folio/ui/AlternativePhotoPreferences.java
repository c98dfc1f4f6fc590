/*
 * Stores whether to use the alternative photo as one boolean in a named SharedPreferences file.
 * The constructor opens the file once. isAlternativePhoto reads the flag and returns false when it
 * was never set. setAlternativePhoto writes it through an editor committed with apply.
 */
package com.obvelor.mobile.folio.ui;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AlternativePhotoPreferences {
    private static final String PREF_ALTERNATIVE_PHOTO = "alternativePhoto";
    private static final String PREF_FILE = "K3DataSettings";
    private final SharedPreferences preferences;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    public AlternativePhotoPreferences(Context context) {
        // Mode 0 keeps the file private to the app, and every instance opened with this name
        // shares the same stored flag.
        this.preferences = context.getSharedPreferences(PREF_FILE, 0);
    }

    public final boolean isAlternativePhoto() {
        return this.preferences.getBoolean(PREF_ALTERNATIVE_PHOTO, false);
    }

    public final void setAlternativePhoto(boolean useAlternativePhoto) {
        SharedPreferences sharedPreferences = this.preferences;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_ALTERNATIVE_PHOTO, useAlternativePhoto);
        // apply saves to disk in the background, but a read right afterwards already sees the new
        // value in memory.
        editor.apply();
    }
}
