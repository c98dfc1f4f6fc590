/*
 * Closed family of serializable capture requests: the private constructor lets only the nested
 * NoMode and WithMode classes extend it. WithMode carries a ViewMode.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.file.ViewMode;

import java.io.Serializable;

public abstract class CaptureRequest2
    implements Serializable {

    private CaptureRequest2() {
    }

    // Request that carries no capture mode
    public static final class NoMode extends CaptureRequest2 {
        public NoMode() {
            super();
        }
    }

    public static final class WithMode extends CaptureRequest2 {
        /**
         * Fixed at construction and not checked for null.
         */
        private final ViewMode captureMode;

        public WithMode(ViewMode captureMode) {
            super();
            this.captureMode = captureMode;
        }

        public final ViewMode getCaptureMode() {
            return captureMode;
        }
    }
}
