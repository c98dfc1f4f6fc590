/*
 * Static setters that fill BaseCaptureActivity's public telemetryController and
 * artifactUploadQueue fields. Both must be set before uploadArtifact runs, because it uses both.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.squareup.tape.ObjectQueue;

public final class BaseCaptureActivityInjector {

    public static void injectTelemetryController(BaseCaptureActivity activity, TelemetryController telemetryController) {
        activity.telemetryController = telemetryController;
    }

    public static void injectArtifactUploadQueue(BaseCaptureActivity activity, ObjectQueue<FolioSubmission> uploadQueue) {
        activity.artifactUploadQueue = uploadQueue;
    }
}
