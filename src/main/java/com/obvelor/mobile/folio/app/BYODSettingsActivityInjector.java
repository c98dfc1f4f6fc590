package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.util.lms.AccountCacheCleaner;

/**
 * Writes logoutHandler straight into the BYODSettingsActivity field of that name.
 */
public final class BYODSettingsActivityInjector {
  public static void setLogoutHandler(BYODSettingsActivity instance,
      AccountCacheCleaner logoutHandler) {
    instance.logoutHandler = logoutHandler;
  }
}
