package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.util.lms.LmsValidator;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

/**
 * Static setters that assign fields directly. The TokenProvider goes into authValidator and the
 * LmsValidator into lmsValidator.
 */
public final class LoginActivityInjector {

    public static void setLoginModel(LoginActivity loginActivity, AccountStore loginModel) {
        loginActivity.valenceAccountStore = loginModel;
    }

    public static void setTelemetryController(LoginActivity loginActivity, TelemetryController telemetryController) {
        loginActivity.telemetryController = telemetryController;
    }

    public static void setLoginHelper(LoginActivity loginActivity, LmsValidator loginHelper) {
        loginActivity.lmsValidator = loginHelper;
    }

    public static void setLoginListener(LoginActivity loginActivity, TokenProvider loginListener) {
        loginActivity.authValidator = loginListener;
    }
}
