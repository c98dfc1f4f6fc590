package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

/**
 * Builds a new UploadDataWrangler on every get(); nothing is cached here, so each call reads every
 * holder again.
 */
public final class FolioHelperFactory implements e.a.b_2<UploadDataWrangler> {
  private final g.a.a<TokenProvider> repositoryProvider;

  private final g.a.a<UploadMetadataDao> databaseProvider;

  private final g.a.a<ArtifactDao> cacheProvider;

  private final g.a.a<FolioRepository> networkProvider;

  public FolioHelperFactory(
      g.a.a<TokenProvider> repositoryProvider,
      g.a.a<UploadMetadataDao> databaseProvider,
      g.a.a<ArtifactDao> cacheProvider,
      g.a.a<FolioRepository> networkProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
    this.cacheProvider = cacheProvider;
    this.networkProvider = networkProvider;
  }

  public static FolioHelperFactory create(
      g.a.a<TokenProvider> repositoryProvider,
      g.a.a<UploadMetadataDao> databaseProvider,
      g.a.a<ArtifactDao> cacheProvider,
      g.a.a<FolioRepository> networkProvider) {
    return new FolioHelperFactory(repositoryProvider, databaseProvider, cacheProvider, networkProvider);
  }

  public static UploadDataWrangler newInstance(
      g.a.a<TokenProvider> repositoryProvider,
      g.a.a<UploadMetadataDao> databaseProvider,
      g.a.a<ArtifactDao> cacheProvider,
      g.a.a<FolioRepository> networkProvider) {
    // Argument order must match the UploadDataWrangler constructor: token provider, upload
    // metadata DAO, artifact DAO, then repository.
    return new UploadDataWrangler(repositoryProvider.get(), databaseProvider.get(), cacheProvider.get(), networkProvider.get());
  }

  @Override
  public UploadDataWrangler get() {
    // Passes the stored holders, so each get() calls get() on all four of them.
    return newInstance(repositoryProvider, databaseProvider, cacheProvider, networkProvider);
  }
}
