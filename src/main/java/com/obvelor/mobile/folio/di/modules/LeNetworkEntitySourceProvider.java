/*
 * Supplies a CachingEntitySource by wrapping whatever NetworkEntitySource
 * folioNetworkServiceProvider yields, through AppModule.provideLeNetworkEntitySource. Each get()
 * makes a new wrapper, so it starts without the entries of earlier ones.
 * NetworkEntitySourceProvider does the same through a different module method.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.repository.CachingEntitySource;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LeNetworkEntitySourceProvider implements Factory<CachingEntitySource> {
  private final AppModule module;

  private final Provider<NetworkEntitySource> folioNetworkServiceProvider;

  public LeNetworkEntitySourceProvider(AppModule module,
      Provider<NetworkEntitySource> folioNetworkServiceProvider) {
    this.module = module;
    this.folioNetworkServiceProvider = folioNetworkServiceProvider;
  }

  public static LeNetworkEntitySourceProvider create(AppModule module,
      Provider<NetworkEntitySource> folioNetworkServiceProvider) {
    return new LeNetworkEntitySourceProvider(module, folioNetworkServiceProvider);
  }

  public static CachingEntitySource proxyProvideLeNetworkEntitySource(AppModule instance,
      NetworkEntitySource leNetworkEntitySource) {
    // checkNotNull turns a null result into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLeNetworkEntitySource(leNetworkEntitySource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CachingEntitySource get() {
    return provideInstance(module, folioNetworkServiceProvider);
  }

  public static CachingEntitySource provideInstance(AppModule module,
      Provider<NetworkEntitySource> folioNetworkServiceProvider) {
    // The network source is fetched on every call, so whether wrappers share one source depends on
    // that provider.
    return proxyProvideLeNetworkEntitySource(module, folioNetworkServiceProvider.get());
  }
}
