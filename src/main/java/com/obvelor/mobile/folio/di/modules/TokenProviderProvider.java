/*
 * Supplies the TokenProvider binding: get() fetches an OkHttpClient and an AccountStore and passes
 * them to AppModule.provideTokenProvider, which builds an OAuthTokenProvider. Nothing is cached
 * here; each get() makes a new token provider.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class TokenProviderProvider implements Factory<TokenProvider> {
  private final AppModule module;

  /**
   * This client is used by the token provider itself. If it were the authenticated client, which
   * needs a TokenProvider, resolving the two would loop.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<AccountStore> valenceAccountStoreProvider;

  public TokenProviderProvider(AppModule module, Provider<OkHttpClient> httpClientProvider,
      Provider<AccountStore> valenceAccountStoreProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.valenceAccountStoreProvider = valenceAccountStoreProvider;
  }

  public static TokenProviderProvider create(AppModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<AccountStore> valenceAccountStoreProvider) {
    return new TokenProviderProvider(module, httpClientProvider, valenceAccountStoreProvider);
  }

  public static TokenProvider proxyProvideTokenProvider(AppModule instance, OkHttpClient httpClient,
      AccountStore valenceAccountStore) {
    // The module passes these arguments on in reverse order to OAuthTokenProvider. A null result
    // becomes a NullPointerException.
    return Preconditions.checkNotNull(instance.provideTokenProvider(httpClient, valenceAccountStore), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TokenProvider get() {
    return provideInstance(module, httpClientProvider, valenceAccountStoreProvider);
  }

  public static TokenProvider provideInstance(AppModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<AccountStore> valenceAccountStoreProvider) {
    // The client is fetched before the account store, so a failure building the client stops the
    // call before the store is touched.
    return proxyProvideTokenProvider(module, httpClientProvider.get(), valenceAccountStoreProvider.get());
  }
}
