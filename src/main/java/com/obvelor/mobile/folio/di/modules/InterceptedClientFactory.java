package com.obvelor.mobile.folio.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import i.w;
import javax.inject.Provider;

/**
 * The w built here depends on another Provider<w>, which is read once per get().
 */
public final class InterceptedClientFactory implements Factory<w> {
    private final NetworkModule module;
    private final Provider<w> clientProvider;

    public InterceptedClientFactory(NetworkModule module, Provider<w> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public w get() {
        return provideInstance(this.module, this.clientProvider);
    }

    public static InterceptedClientFactory create(NetworkModule module, Provider<w> clientProvider) {
        return new InterceptedClientFactory(module, clientProvider);
    }

    /**
     * Returns the same baseClient it received. provideBaseClient is called with it first, so the
     * null check runs only after that call.
     */
    public static w proxyProvideBaseClient(NetworkModule instance, w baseClient) {
        instance.provideBaseClient(baseClient);
        return (w) Preconditions.checkNotNull(baseClient, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static w provideInstance(NetworkModule module, Provider<w> clientProvider) {
        return proxyProvideBaseClient(module, clientProvider.get());
    }
}
