/*
 * Exposes UploadService construction as a static call that takes all seven dependencies and hands
 * each one unchanged to the constructor, which rejects any null argument.
 */
package com.obvelor.mobile.folio.service;

import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.EvidenceDaoBase;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.util.EvidenceUploader;
import com.obvelor.mobile.folio.util.RetryInfo;

import dagger.internal.Factory;

public final class UploadService_Factory implements Factory<UploadService> {

  public UploadService_Factory() {
  }

  // This factory holds no providers; instances are built through newInstance.
  @Override
  public UploadService get() {
    throw new UnsupportedOperationException();
  }

  public static UploadService newInstance(ArtifactUploader uploader, EvidenceUploader folioApiHelper,
      ArtifactDao artifactDao, EvidenceDaoBase evidenceDao, UploadMetadataDao uploadMetadataDao,
      TelemetryController telemetryController, RetryInfo retryInfo) {
    // uploadCompletionManager is not set here, so the returned service needs UploadServiceInjector
    // to run before any upload completes.
    return new UploadService(uploader, folioApiHelper, artifactDao, evidenceDao, uploadMetadataDao,
        telemetryController, retryInfo);
  }
}
