/*
 * Assigns a TelemetryController to a ClassCodeValidator's public field, so reportValue finds it
 * set and skips its own injection.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.analytics.TelemetryController;

/**
 * Injects the validator's dependencies.
 */

public final class ClassCodeValidatorInjector {

    static public void injectTelemetryController(ClassCodeValidator validator, TelemetryController telemetryController) {
        validator.telemetryController = telemetryController;
    }
}
