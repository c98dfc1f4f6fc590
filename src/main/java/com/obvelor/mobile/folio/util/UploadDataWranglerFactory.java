/*
 * Builds an UploadDataWrangler for Dagger by pulling one value from each of four providers every
 * time get is called, so each call constructs a new wrangler.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploadDataWranglerFactory implements Factory<UploadDataWrangler> {
  private final Provider<TokenProvider> repositoryProvider;

  private final Provider<UploadMetadataDao> databaseProvider;

  private final Provider<ArtifactDao> cacheProvider;

  private final Provider<FolioRepository> networkProvider;

  public UploadDataWranglerFactory(
      Provider<TokenProvider> repositoryProvider,
      Provider<UploadMetadataDao> databaseProvider,
      Provider<ArtifactDao> cacheProvider,
      Provider<FolioRepository> networkProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
    this.cacheProvider = cacheProvider;
    this.networkProvider = networkProvider;
  }

  /**
   * Static entry that matches the constructor; it only stores the providers and resolves nothing
   * until get.
   */
  public static UploadDataWranglerFactory create(
      Provider<TokenProvider> repositoryProvider,
      Provider<UploadMetadataDao> databaseProvider,
      Provider<ArtifactDao> cacheProvider,
      Provider<FolioRepository> networkProvider) {
    return new UploadDataWranglerFactory(repositoryProvider, databaseProvider, cacheProvider, networkProvider);
  }

  /**
   * Calls each provider's get in constructor-argument order: TokenProvider, UploadMetadataDao,
   * ArtifactDao, then FolioRepository. Whether these values are shared depends on the providers'
   * scopes.
   */
  public static UploadDataWrangler newInstance(
      Provider<TokenProvider> repositoryProvider,
      Provider<UploadMetadataDao> databaseProvider,
      Provider<ArtifactDao> cacheProvider,
      Provider<FolioRepository> networkProvider) {
    return new UploadDataWrangler(repositoryProvider.get(), databaseProvider.get(), cacheProvider.get(), networkProvider.get());
  }

  @Override
  public UploadDataWrangler get() {
    // Delegates to newInstance with the stored providers, so no value is cached between calls.
    return newInstance(repositoryProvider, databaseProvider, cacheProvider, networkProvider);
  }
}
