/*
 * Assigns a TelemetryController straight into DetailView's public injected field.
 */
package com.obvelor.mobile.folio.ui.capture;

import com.obvelor.mobile.folio.analytics.TelemetryController;

public final class DetailViewInjector {
    public static void injectTelemetryController(DetailView fragment, TelemetryController telemetryController) {
        fragment.telemetryController = telemetryController;
    }
}
