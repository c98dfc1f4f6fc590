/*
 * Checks a scanned string by decoding it as a JWT and requiring four named claims to hold
 * non-empty string values. Telemetry is injected from the app component in the constructor and is
 * used only when decoding fails.
 */
package com.obvelor.mobile.folio.util;

import android.util.Log;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.analytics.TelemetryController;

import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/** Validates that a string is a JWT token carrying all required claims. */
public final class JwtQrCodeValidator implements CodeValidator {
  private final List<String> requiredFields = CollectionsKt.listOf("tenantId", "id", "name", "avatar");
  public TelemetryController telemetryController;

  public JwtQrCodeValidator() {
    FolioApp.Companion.getAppComponent().inject(this);
  }

  @Override public boolean isValid(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    try {
      JWT token = new JWT(value);

      for(String field : requiredFields) {
        // A null or empty claim value rejects the token at the first such field, and the later
        // fields are not checked.
        CharSequence claim = token.getClaim(field).asString();
        boolean isEmpty = claim == null || claim.length() == 0;
        if(isEmpty) {
          Log.e(
              JwtQrCodeValidator.this.getClass().getName(),
              "QR Code scanned contained a valid JWT Token, but not one that contained the required sub fields."
          );
          return false;
        }
      }

      return true;
    } catch (DecodeException ex) {
      telemetryController.logInvalidQrCode(value);
      Log.e(JwtQrCodeValidator.class.getName(), "QR Code scanned did not contain a valid JWT Token.");
      return false;
    }
  }
}
