/*
 * Dagger factory that builds an OkHttpClient from a NetworkModule. The static helpers give the
 * same result without a factory instance.
 */
package com.obvelor.mobile.folio.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Factory for OkHttpClient backed by NetworkModule.provideOkHttpClient. get() calls that method each
 * time, and nothing is cached here.
 */
public final class ApiClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    public ApiClientFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return provideInstance(this.module);
    }

    public static ApiClientFactory create(NetworkModule module) {
        return new ApiClientFactory(module);
    }

    public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance) {
        // If provideOkHttpClient returns null, checkNotNull throws a NullPointerException with
        // this message instead of letting null be injected.
        return (OkHttpClient) Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpClient provideInstance(NetworkModule module) {
        return proxyProvideOkHttpClient(module);
    }
}
