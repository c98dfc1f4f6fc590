/*
 * Static setters that assign a HopperActivity's four dependency fields directly: folioClient,
 * artifactDao, telemetryController and uploadCompletionManager. Each call replaces one field, with
 * no null check and no required order.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.util.ArtifactRepository;

public final class HopperActivityInjector {

    public static void setFolioClient(HopperActivity hopperActivity, FolioRepository folioClient) {
        hopperActivity.folioClient = folioClient;
    }

    public static void setArtifactDao(HopperActivity hopperActivity, ArtifactDao artifactDao) {
        hopperActivity.artifactDao = artifactDao;
    }

    public static void setTelemetryController(HopperActivity hopperActivity, TelemetryController telemetryController) {
        hopperActivity.telemetryController = telemetryController;
    }

    /**
     * An ArtifactRepository is stored in the field named uploadCompletionManager.
     */
    public static void setUploadCompletionManager(HopperActivity hopperActivity, ArtifactRepository uploadCompletionManager) {
        hopperActivity.uploadCompletionManager = uploadCompletionManager;
    }
}
