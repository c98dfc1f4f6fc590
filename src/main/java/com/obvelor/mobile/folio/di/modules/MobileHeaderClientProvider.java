/*
 * Supplies an OkHttpClient that adds the mobile marker header on top of the authenticated client:
 * get() fetches that client and calls NetworkModule.provideMobileHeaderClient. Nothing is cached
 * here.
 */
package com.obvelor.mobile.folio.di.modules;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class MobileHeaderClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * The client from this provider must already carry the OAuth interceptor, because the mobile
   * header is appended after whatever interceptors it has.
   */
  private final Provider<OkHttpClient> authenticatedClientProvider;

  public MobileHeaderClientProvider(NetworkModule module,
      Provider<OkHttpClient> authenticatedClientProvider) {
    this.module = module;
    this.authenticatedClientProvider = authenticatedClientProvider;
  }

  public static MobileHeaderClientProvider create(NetworkModule module,
      Provider<OkHttpClient> authenticatedClientProvider) {
    return new MobileHeaderClientProvider(module, authenticatedClientProvider);
  }

  public static OkHttpClient proxyProvideMobileHeaderClient(NetworkModule instance,
      OkHttpClient authenticatedClient) {
    return Preconditions.checkNotNull(instance.provideMobileHeaderClient(authenticatedClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, authenticatedClientProvider);
  }

  public static OkHttpClient provideInstance(NetworkModule module,
      Provider<OkHttpClient> authenticatedClientProvider) {
    // Each get() fetches the authenticated client again, so an unscoped chain builds a new client
    // at every level.
    return proxyProvideMobileHeaderClient(module, authenticatedClientProvider.get());
  }
}
