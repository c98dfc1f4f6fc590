/*
 * Static setters that assign a LoginActivity's valenceAccountStore, telemetryController,
 * lmsValidator and authValidator fields directly. Each call replaces one field.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.util.lms.LmsValidator;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

public final class LoginActivityInjector {

    public static void setValenceAccountStore(LoginActivity loginActivity, AccountStore valenceAccountStore) {
        loginActivity.valenceAccountStore = valenceAccountStore;
    }

    public static void setTelemetryController(LoginActivity loginActivity, TelemetryController telemetryController) {
        loginActivity.telemetryController = telemetryController;
    }

    public static void setLmsValidator(LoginActivity loginActivity, LmsValidator lmsValidator) {
        loginActivity.lmsValidator = lmsValidator;
    }

    /**
     * A TokenProvider is stored in the field named authValidator.
     */
    public static void setAuthValidator(LoginActivity loginActivity, TokenProvider authValidator) {
        loginActivity.authValidator = authValidator;
    }
}
