/*
 * A closed set of sharing states: three marker types with no data, plus ShareUri, which carries
 * the Uri to share.
 */
package com.obvelor.mobile.folio.state;

import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ShareState {
    private ShareState() {

    }

    public ShareState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ShareIdle extends ShareState {

    }

    public static final class ShareNone extends ShareState {

    }

    public static final class ShareCancelled extends ShareState {

    }
    public static final class ShareUri extends ShareState {
        private final Uri uri;
        /**
         * A null Uri fails here, so getUri never returns null and callers need no null check.
         */
        public ShareUri(Uri uri) {
            Intrinsics.checkParameterIsNotNull(uri, "uri");
            this.uri = uri;
        }

        public final Uri getUri() {
            return uri;
        }
    }

}
