/*
 * Assigns a TelemetryController straight into K3CaptureFragment's telemetryController field.
 */
package com.obvelor.mobile.folio.ui.capture;

import com.obvelor.mobile.folio.analytics.TelemetryController;

final public class K3CaptureFragmentInjector {
    public static void injectTelemetryController(K3CaptureFragment fragment, TelemetryController telemetryController) {
        fragment.telemetryController = telemetryController;
    }
}
