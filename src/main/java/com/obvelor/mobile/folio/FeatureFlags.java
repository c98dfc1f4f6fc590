package com.obvelor.mobile.folio;

import h.a0.d.j_2;
import h.l;
import h.p;
import h.u.x;

import java.util.Map;

// Simple on/off feature flags
public final class FeatureFlags {
  public static final FeatureFlags INSTANCE = new FeatureFlags();

  /**
   * Built once at class load, and nothing in this class changes it; both flags start as false.
   */
  private static final Map<FeatureFlag, Boolean> flags = x.a(new l[] {
    p.a(FeatureFlag.CAMERA2_ENABLED, false),
    p.a(FeatureFlag.SHOW_STUDENT_SELECTOR, false)
  });

  public final boolean isEnabled(FeatureFlag key) {
    j_2.d(key, "key");
    return j_2.a(flags.get(key), (Object)true);
  }

  private FeatureFlags() {
    // singleton
  }
}
