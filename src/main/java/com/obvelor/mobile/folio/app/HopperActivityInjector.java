package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.util.ArtifactRepository;

/**
 * Static setters that assign the activity's fields directly. folioClient, artifactDao and
 * uploadCompletionManager receive the values, whatever the parameters are called.
 */
public final class HopperActivityInjector {

    public static void setHopperCourseList(HopperActivity hopperActivity, FolioRepository hopperCourseList) {
        hopperActivity.folioClient = hopperCourseList;
    }

    public static void setModelArtifactDao(HopperActivity hopperActivity, ArtifactDao modelArtifactDao) {
        hopperActivity.artifactDao = modelArtifactDao;
    }

    public static void setTelemetryController(HopperActivity hopperActivity, TelemetryController telemetryController) {
        hopperActivity.telemetryController = telemetryController;
    }

    public static void setHopperHelper(HopperActivity hopperActivity, ArtifactRepository hopperHelper) {
        hopperActivity.uploadCompletionManager = hopperHelper;
    }
}
