/*
 * Static setters that assign the artifact DAO and telemetry controller straight into the matching
 * fields of a BYODReflectionActivity instance.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.model.room.ArtifactDao;

public final class BYODReflectionActivityInjector {
  public static void setArtifactDao(BYODReflectionActivity instance,
      ArtifactDao artifactDao) {
    instance.artifactDao = artifactDao;
  }

  public static void setTelemetryController(BYODReflectionActivity instance,
      TelemetryController telemetryController) {
    instance.telemetryController = telemetryController;
  }
}
