package com.obvelor.mobile.folio.util;

import android.util.Patterns;

/** Validates a string as a web url. */
public final class WebUrlValidator implements CodeValidator {
  @Override public boolean isValid(String value) {
    h.a0.d.j_2.d(value, "value");
    // matches() needs the whole string to fit the pattern, not just part of it.
    return Patterns.WEB_URL.matcher(value).matches();
  }
}
