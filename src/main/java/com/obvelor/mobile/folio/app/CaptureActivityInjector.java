package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.file.FolioSubmission;
import d.h.d.b_2;

/**
 * Both setters write public fields of BaseCaptureActivity, so they work for every subclass.
 */
public final class CaptureActivityInjector {

    public static void injectTelemetryController(BaseCaptureActivity activity, TelemetryController telemetryController) {
        activity.telemetryController = telemetryController;
    }

    public static void injectArtifactUploadQueue(BaseCaptureActivity activity, b_2<FolioSubmission> uploadQueue) {
        activity.artifactUploadQueue = uploadQueue;
    }
}
