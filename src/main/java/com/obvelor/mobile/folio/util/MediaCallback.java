package com.obvelor.mobile.folio.util;

public interface MediaCallback {
  void onDone();

  /**
   * Returns a boolean for each feature flag passed to it.
   */
  boolean handle(FeatureFlagHelper.FeatureFlag feature);
}
