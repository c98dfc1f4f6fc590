package com.obvelor.mobile.folio.util;

import android.util.Patterns;
import kotlin.jvm.internal.Intrinsics;

/** Validates a string as a web url. */
public final class WebUrlValidator implements CodeValidator {
  @Override public boolean isValid(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    // matches() needs the whole string to fit the pattern, not just part of it.
    return Patterns.WEB_URL.matcher(value).matches();
  }
}
