/*
 * Declares fetching feature flags and querying whether one is enabled.
 */
package com.obvelor.mobile.folio.util;

public interface FeatureFlagSource {
  void fetch();

  boolean isEnabled(FeatureFlagHelper.FeatureFlag feature);
}
