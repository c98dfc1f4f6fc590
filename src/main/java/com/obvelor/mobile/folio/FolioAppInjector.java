/*
 * Static setters, each of which assigns one service to the matching public field of a FolioApp and
 * does nothing else. Any value passed in, null included, is stored as it is.
 */
package com.obvelor.mobile.folio;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.service.InAppUpdatesService;
import com.obvelor.mobile.folio.service.UploadService;

public final class FolioAppInjector {
  public static void injectTelemetryController(final FolioApp instance, final TelemetryController service) {
    instance.telemetryController = service;
  }

  public static void injectInAppUpdatesService(final FolioApp instance, final InAppUpdatesService service) {
    instance.inAppUpdatesService = service;
  }

  public static void injectUploadService(final FolioApp instance, final UploadService service) {
    instance.uploadService = service;
  }
}
