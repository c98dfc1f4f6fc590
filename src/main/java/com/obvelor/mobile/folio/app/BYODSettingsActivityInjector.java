package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.util.lms.AccountCacheCleaner;

/**
 * Writes settingsHelper straight into the BYODSettingsActivity logoutHandler field.
 */
public final class BYODSettingsActivityInjector {
  public static void setSettingsHelper(BYODSettingsActivity instance,
      AccountCacheCleaner settingsHelper) {
    instance.logoutHandler = settingsHelper;
  }
}
