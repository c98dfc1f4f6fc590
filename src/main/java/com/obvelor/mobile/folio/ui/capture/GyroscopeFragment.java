/*
 * Abstract fragment base that also receives sensor events; its companion factory creates
 * K3CaptureFragment instances rather than instances of this class.
 */
package com.obvelor.mobile.folio.ui.capture;

import android.hardware.SensorEventListener;

import com.obvelor.mobile.folio.ui.BaseFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class GyroscopeFragment extends BaseFragment implements SensorEventListener {
    public static final GyroscopeFragment.Companion Companion = new GyroscopeFragment.Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Returns a fresh K3CaptureFragment with no arguments set.
         */
        public final K3CaptureFragment create() {
            return new K3CaptureFragment();
        }
    }
}
