package com.obvelor.mobile.folio.ui;

import com.obvelor.mobile.folio.util.MediaCallback;

public final class SettingsInjector {
    /**
     * Stores the callback in the target's featureFlagHelper field, replacing any earlier value.
     */
    public static void injectScannerListener(BaseCaptureFragment target, MediaCallback featureFlagHelper) {
        target.featureFlagHelper = featureFlagHelper;
    }
}
