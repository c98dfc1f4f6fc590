/*
 * A Dagger factory for EvidenceUploader that stores four providers. get() hands them to
 * newInstance, which calls get() on each one and passes the results to the constructor.
 * newInstance can also be called on its own with any set of providers.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.analytics.TelemetryController;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Builds a new EvidenceUploader on every get(); no instance is kept between calls.
 */
public final class EvidenceUploaderFactory implements Factory<EvidenceUploader> {
  private final Provider<OkHttpClient> clientProvider;

  /**
   * Supplies the ArtifactDao, the constructor's second argument.
   */
  private final Provider<ArtifactDao> roomProvider;

  /**
   * Supplies the UploadMetadataDao, the constructor's third argument.
   */
  private final Provider<UploadMetadataDao> keyProvider;

  /**
   * Supplies the TelemetryController, the constructor's last argument.
   */
  private final Provider<TelemetryController> controllerProvider;

  public EvidenceUploaderFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<ArtifactDao> roomProvider,
      Provider<UploadMetadataDao> keyProvider,
      Provider<TelemetryController> controllerProvider) {
    this.clientProvider = clientProvider;
    this.roomProvider = roomProvider;
    this.keyProvider = keyProvider;
    this.controllerProvider = controllerProvider;
  }

  public static EvidenceUploaderFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<ArtifactDao> roomProvider,
      Provider<UploadMetadataDao> keyProvider,
      Provider<TelemetryController> controllerProvider) {
    return new EvidenceUploaderFactory(clientProvider, roomProvider, keyProvider, controllerProvider);
  }

  /**
   * The providers are resolved from left to right. If one throws, the later ones are not called
   * and no uploader is built.
   */
  public static EvidenceUploader newInstance(
      Provider<OkHttpClient> clientProvider,
      Provider<ArtifactDao> roomProvider,
      Provider<UploadMetadataDao> keyProvider,
      Provider<TelemetryController> controllerProvider) {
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
