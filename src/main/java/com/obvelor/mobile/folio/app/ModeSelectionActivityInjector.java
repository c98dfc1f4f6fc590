/*
 * Gives a ModeSelectionActivity its telemetry controller and feature flag source, one setter per
 * field. Neither setter checks for null, so a null argument is stored as is.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.util.FeatureFlagSource;

/**
 * Static setters that assign fields directly. The FeatureFlagSource goes into featureFlagHelper.
 */
public final class ModeSelectionActivityInjector {

    public static void setTelemetryController(ModeSelectionActivity modeSelectionActivity, TelemetryController telemetryController) {
        modeSelectionActivity.telemetryController = telemetryController;
    }

    public static void setFeatureFlagHelper(ModeSelectionActivity modeSelectionActivity, FeatureFlagSource featureFlagHelper) {
        modeSelectionActivity.featureFlagHelper = featureFlagHelper;
    }
}
