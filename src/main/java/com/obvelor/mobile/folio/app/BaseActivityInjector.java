/*
 * Assigns BaseActivity's two injected fields, the in-app update service and the Play update
 * manager, directly for the dependency-injection component.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.service.InAppUpdatesService;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class BaseActivityInjector {
  public static void setInAppUpdatesService(BaseActivity instance,
      InAppUpdatesService inAppUpdatesService) {
    instance.inAppUpdatesService = inAppUpdatesService;
  }

  public static void setAppUpdateManager(BaseActivity instance, AppUpdateManager appUpdateManager) {
    instance.appUpdateManager = appUpdateManager;
  }
}
