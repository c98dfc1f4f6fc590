/*
 * Answers whether a named feature is switched on, using a fixed table built once when the class
 * initializes.
 */
package com.obvelor.mobile.folio;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

// Simple on/off feature flags
public final class FeatureFlags {
  public static final FeatureFlags INSTANCE = new FeatureFlags();

  /**
   * Both entries are false, so isEnabled returns false for each constant of FeatureFlag.
   */
  private static final Map<FeatureFlag, Boolean> flags = MapsKt.mapOf(new Pair[] {
    TuplesKt.to(FeatureFlag.CAMERA2_ENABLED, false),
    TuplesKt.to(FeatureFlag.SHOW_STUDENT_SELECTOR, false)
  });

  public final boolean isEnabled(FeatureFlag key) {
    Intrinsics.checkNotNullParameter(key, "key");
    // Comparing with true means a key missing from the map reads as off rather than failing on
    // unboxing. A null key is rejected first by checkNotNullParameter.
    return Intrinsics.areEqual(flags.get(key), (Object)true);
  }

  private FeatureFlags() {
    // singleton
  }
}
