/*
 * A closed family of upload outcomes, each one a final subtype with no fields, so callers branch
 * on the concrete type. No subtype overrides equals, so two instances of the same subtype are
 * equal only when they are the same object, and a type check is the reliable test.
 */
package com.obvelor.mobile.folio.file;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UploadResult {
        /**
         * Reached only through the marker overload below, which every nested result calls with
         * null.
         */
        private UploadResult() {
        }

        /**
         * The marker argument is ignored. It only gives nested results a public constructor to
         * call.
         */
        public UploadResult(DefaultConstructorMarker marker) {
                this();
        }

        public static final class UploadStarted extends UploadResult {
                public UploadStarted() {
                        super(null);
                }
        }

        public static final class UploadDone extends UploadResult {
                public UploadDone() {
                        super(null);
                }
        }

        public static final class UploadPaused extends UploadResult {
                public UploadPaused() {
                        super(null);
                }
        }

        public static final class UploadQueued extends UploadResult {
                public UploadQueued() {
                        super(null);
                }
        }

        public static final class UploadRetry extends UploadResult {
                public UploadRetry() {
                        super(null);
                }
        }

        public static final class UploadIdle extends UploadResult {
                public UploadIdle() {
                        super(null);
                }
        }

        public static final class UploadPending extends UploadResult {
                public UploadPending() {
                        super(null);
                }
        }

        public static final class UploadCancelled extends UploadResult {
                public UploadCancelled() {
                        super(null);
                }
        }

        /**
         * Carries no error detail, so only its type reports the failure.
         */
        public static final class UploadFailure extends UploadResult {
                public UploadFailure() {
                        super(null);
                }
        }

        public static final class UploadSuccess extends UploadResult {
                public UploadSuccess() {
                        super(null);
                }
        }
}
