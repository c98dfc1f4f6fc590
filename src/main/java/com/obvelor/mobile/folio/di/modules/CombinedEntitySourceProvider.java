/*
 * Builds FolioRepository from two CachingEntitySource providers, one per source. get() fetches
 * both and passes them to AppModule.provideCombinedEntitySource. A null result is turned into a
 * NullPointerException.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.repository.CachingEntitySource;
import com.obvelor.mobile.folio.repository.FolioRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CombinedEntitySourceProvider implements Factory<FolioRepository> {
  private final AppModule module;

  /**
   * Both fields have the same type, so wiring them in swapped order would still compile. Only the
   * constructor position fixes which one becomes the first repository argument.
   */
  private final Provider<CachingEntitySource> leEntitySourceProvider;

  private final Provider<CachingEntitySource> folioEntitySourceProvider;

  public CombinedEntitySourceProvider(AppModule module,
      Provider<CachingEntitySource> leEntitySourceProvider,
      Provider<CachingEntitySource> folioEntitySourceProvider) {
    this.module = module;
    this.leEntitySourceProvider = leEntitySourceProvider;
    this.folioEntitySourceProvider = folioEntitySourceProvider;
  }

  public static CombinedEntitySourceProvider create(AppModule module,
      Provider<CachingEntitySource> leEntitySourceProvider,
      Provider<CachingEntitySource> folioEntitySourceProvider) {
    return new CombinedEntitySourceProvider(module, leEntitySourceProvider, folioEntitySourceProvider);
  }

  public static FolioRepository proxyProvideCombinedEntitySource(AppModule instance,
      CachingEntitySource leCacheEntitySource, CachingEntitySource folioCacheEntitySource) {
    return Preconditions.checkNotNull(instance.provideCombinedEntitySource(leCacheEntitySource, folioCacheEntitySource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FolioRepository get() {
    return provideInstance(module, leEntitySourceProvider, folioEntitySourceProvider);
  }

  public static FolioRepository provideInstance(AppModule module,
      Provider<CachingEntitySource> leEntitySourceProvider,
      Provider<CachingEntitySource> folioEntitySourceProvider) {
    // leEntitySourceProvider is fetched first and lands in the first FolioRepository argument;
    // folioEntitySourceProvider lands in the second.
    return proxyProvideCombinedEntitySource(module, leEntitySourceProvider.get(), folioEntitySourceProvider.get());
  }
}
