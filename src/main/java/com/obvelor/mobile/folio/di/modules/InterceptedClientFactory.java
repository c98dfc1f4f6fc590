/*
 * Dagger factory whose OkHttpClient is the very client from the wrapped provider, after
 * NetworkModule.provideBaseClient has been handed that client.
 */
package com.obvelor.mobile.folio.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

/**
 * The OkHttpClient built here depends on another Provider<OkHttpClient>, which is read once per
 * get().
 */
public final class InterceptedClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;

    public InterceptedClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideInstance(this.module, this.clientProvider);
    }

    public static InterceptedClientFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        return new InterceptedClientFactory(module, clientProvider);
    }

    public static OkHttpClient proxyProvideBaseClient(NetworkModule instance, OkHttpClient baseClient) {
        // Whatever provideBaseClient returns is not used. The same baseClient it received is
        // checked and returned.
        instance.provideBaseClient(baseClient);
        // Only baseClient is checked for null, so a null from the wrapped provider throws here
        // after provideBaseClient has already been called with it.
        return (OkHttpClient) Preconditions.checkNotNull(baseClient, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpClient provideInstance(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        return proxyProvideBaseClient(module, clientProvider.get());
    }
}
