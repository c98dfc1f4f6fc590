/*
 * Accepts a scanned code only when OrgUnit.Companion.fromJson handles it without throwing. On any
 * exception it reports the raw value to telemetry, logs the cause and rejects the code.
 */
package com.obvelor.mobile.folio.util;

import android.util.Log;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.file.OrgUnit;

import kotlin.jvm.internal.Intrinsics;

public class ClassCodeValidator implements CodeValidator {
    /**
     * Either set by ClassCodeValidatorInjector or filled lazily through the app component on the
     * first report.
     */
    public TelemetryController telemetryController;

    @Override
    public boolean isValid(String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        try {
            OrgUnit.Companion.fromJson(value);
            return true;
        } catch (Exception e) {
            this.reportValue(value);
            String message = "Invalid QR code scanned. Cause: " + e.getMessage();
            Log.d("ClassCodeValidator", message);
            return false;
        }
    }


    public final void reportValue(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Injection is put off until an invalid code is reported. If the field is still null after
        // it, an uninitialized-property exception is thrown and logInvalidQrCode is never reached.
        if (telemetryController == null) {
            FolioApp.Companion.getAppComponent().inject(this);
        }

        TelemetryController controller = telemetryController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("telemetryController");
            throw null;
        }

        controller.logInvalidQrCode(value);
    }
}
