/*
 * Static setter that assigns the given TelemetryController to a ClassScannerActivity's
 * telemetryController field.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;

public final class ClassScannerActivityInjector {

    public static void setTelemetryController(ClassScannerActivity classScannerActivity, TelemetryController telemetryController) {
        classScannerActivity.telemetryController = telemetryController;
    }
}
