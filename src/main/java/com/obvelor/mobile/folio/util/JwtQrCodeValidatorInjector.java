/*
 * Assigns the given TelemetryController to the validator's public field, which isValid uses on
 * decode failure.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.analytics.TelemetryController;

public final class JwtQrCodeValidatorInjector {
  public static void injectTelemetryController(JwtQrCodeValidator jwtQrCodeValidator,
      TelemetryController telemetryController) {
    jwtQrCodeValidator.telemetryController = telemetryController;
  }
}
