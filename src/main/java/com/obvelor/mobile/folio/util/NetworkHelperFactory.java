package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.analytics.TelemetryController;

/**
 * Builds a new EvidenceUploader on every get(); no instance is kept between calls.
 */
public final class NetworkHelperFactory implements e.a.b_2<EvidenceUploader> {
  private final g.a.a<i.w> clientProvider;

  private final g.a.a<ArtifactDao> roomProvider;

  private final g.a.a<UploadMetadataDao> keyProvider;

  private final g.a.a<TelemetryController> controllerProvider;

  public NetworkHelperFactory(
      g.a.a<i.w> clientProvider,
      g.a.a<ArtifactDao> roomProvider,
      g.a.a<UploadMetadataDao> keyProvider,
      g.a.a<TelemetryController> controllerProvider) {
    this.clientProvider = clientProvider;
    this.roomProvider = roomProvider;
    this.keyProvider = keyProvider;
    this.controllerProvider = controllerProvider;
  }

  public static NetworkHelperFactory create(
      g.a.a<i.w> clientProvider,
      g.a.a<ArtifactDao> roomProvider,
      g.a.a<UploadMetadataDao> keyProvider,
      g.a.a<TelemetryController> controllerProvider) {
    return new NetworkHelperFactory(clientProvider, roomProvider, keyProvider, controllerProvider);
  }

  public static EvidenceUploader newInstance(
      g.a.a<i.w> clientProvider,
      g.a.a<ArtifactDao> roomProvider,
      g.a.a<UploadMetadataDao> keyProvider,
      g.a.a<TelemetryController> controllerProvider) {
    // Argument order must match the EvidenceUploader constructor: client, artifact DAO, upload
    // metadata DAO, then telemetry controller.
    return new EvidenceUploader(clientProvider.get(), roomProvider.get(), keyProvider.get(), controllerProvider.get());
  }

  @Override
  public EvidenceUploader get() {
    // Each call reads all four holders again through newInstance.
    return newInstance(clientProvider, roomProvider, keyProvider, controllerProvider);
  }
}
