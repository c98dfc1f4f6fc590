/*
 * Static setters that assign a CourseSelectionActivity's folioClient, telemetryController and
 * uploadMetadataWrangler fields directly, one dependency per call. Nothing here checks for null or
 * requires an order.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.util.UploadDataWrangler;

public final class CourseSelectionActivityInjector {

    public static void setFolioClient(CourseSelectionActivity courseSelectionActivity, FolioRepository folioClient) {
        courseSelectionActivity.folioClient = folioClient;
    }

    public static void setTelemetryController(CourseSelectionActivity courseSelectionActivity, TelemetryController telemetryController) {
        courseSelectionActivity.telemetryController = telemetryController;
    }

    /**
     * The UploadDataWrangler is stored in the field named uploadMetadataWrangler.
     */
    public static void setUploadMetadataWrangler(CourseSelectionActivity courseSelectionActivity, UploadDataWrangler uploadMetadataWrangler) {
        courseSelectionActivity.uploadMetadataWrangler = uploadMetadataWrangler;
    }
}
