/*
 * Names the two switches that FeatureFlags looks up.
 */
package com.obvelor.mobile.folio;

public enum FeatureFlag {
  CAMERA2_ENABLED,
  SHOW_STUDENT_SELECTOR
}
