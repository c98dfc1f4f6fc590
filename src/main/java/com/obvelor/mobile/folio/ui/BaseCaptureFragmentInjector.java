package com.obvelor.mobile.folio.ui;

import com.obvelor.mobile.folio.util.FeatureFlagSource;

public final class BaseCaptureFragmentInjector {
    /**
     * Stores the flag source in the target's featureFlagHelper field, replacing any earlier value.
     */
    public static void injectFeatureFlagHelper(BaseCaptureFragment target, FeatureFlagSource featureFlagHelper) {
        target.featureFlagHelper = featureFlagHelper;
    }
}
