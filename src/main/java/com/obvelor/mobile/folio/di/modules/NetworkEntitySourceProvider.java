/*
 * Supplies a CachingEntitySource by wrapping the NetworkEntitySource from
 * folioNetworkServiceProvider through AppModule.provideNetworkEntitySource. Each get() returns a
 * new wrapper. LeNetworkEntitySourceProvider builds the same type through a different module
 * method.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.repository.CachingEntitySource;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkEntitySourceProvider implements Factory<CachingEntitySource> {
  private final AppModule module;

  private final Provider<NetworkEntitySource> folioNetworkServiceProvider;

  public NetworkEntitySourceProvider(AppModule module,
      Provider<NetworkEntitySource> folioNetworkServiceProvider) {
    this.module = module;
    this.folioNetworkServiceProvider = folioNetworkServiceProvider;
  }

  public static NetworkEntitySourceProvider create(AppModule module,
      Provider<NetworkEntitySource> folioNetworkServiceProvider) {
    return new NetworkEntitySourceProvider(module, folioNetworkServiceProvider);
  }

  public static CachingEntitySource proxyProvideNetworkEntitySource(AppModule instance,
      NetworkEntitySource folioNetworkEntitySource) {
    // checkNotNull turns a null result into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNetworkEntitySource(folioNetworkEntitySource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CachingEntitySource get() {
    return provideInstance(module, folioNetworkServiceProvider);
  }

  public static CachingEntitySource provideInstance(AppModule module,
      Provider<NetworkEntitySource> folioNetworkServiceProvider) {
    // The network source is fetched before the module call, so any failure building it, such as a
    // missing OkHttpClient, surfaces here.
    return proxyProvideNetworkEntitySource(module, folioNetworkServiceProvider.get());
  }
}
