/*
 * Supplies an OkHttpClient that sends requests through an OAuthInterceptor: get() fetches a base
 * client and a TokenProvider, then calls NetworkModule.provideAuthenticatedClient. The result is
 * built from the base client's builder, so it keeps the base client's settings. Nothing is cached
 * here; each get() builds a new client.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.util.lms.TokenProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AuthenticatedClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Another OkHttpClient binding; the client it returns becomes the starting point, so
   * interceptors already on it run before the OAuth one.
   */
  private final Provider<OkHttpClient> baseClientProvider;

  private final Provider<TokenProvider> tokenProviderProvider;

  public AuthenticatedClientProvider(NetworkModule module,
      Provider<OkHttpClient> baseClientProvider, Provider<TokenProvider> tokenProviderProvider) {
    this.module = module;
    this.baseClientProvider = baseClientProvider;
    this.tokenProviderProvider = tokenProviderProvider;
  }

  public static AuthenticatedClientProvider create(NetworkModule module,
      Provider<OkHttpClient> baseClientProvider, Provider<TokenProvider> tokenProviderProvider) {
    return new AuthenticatedClientProvider(module, baseClientProvider, tokenProviderProvider);
  }

  public static OkHttpClient proxyProvideAuthenticatedClient(NetworkModule instance,
      OkHttpClient baseClient, TokenProvider tokenProvider) {
    return Preconditions.checkNotNull(instance.provideAuthenticatedClient(baseClient, tokenProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, baseClientProvider, tokenProviderProvider);
  }

  public static OkHttpClient provideInstance(NetworkModule module,
      Provider<OkHttpClient> baseClientProvider, Provider<TokenProvider> tokenProviderProvider) {
    // The base client is fetched before the token provider. Both must be non-null, because the
    // module calls newBuilder() on the client.
    return proxyProvideAuthenticatedClient(module, baseClientProvider.get(), tokenProviderProvider.get());
  }
}
