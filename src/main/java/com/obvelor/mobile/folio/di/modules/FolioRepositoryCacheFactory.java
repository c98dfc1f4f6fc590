/*
 * Dagger factory for a NetworkEntitySource that calls NetworkModule.provideFolioNetworkService
 * with an OkHttpClient, a RetryInfo and a TelemetryController. Each get() pulls one value from
 * each of the three providers and passes them straight through. Nothing is stored here, so any
 * reuse of instances is up to those providers.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;
import com.obvelor.mobile.folio.util.RetryInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

public final class FolioRepositoryCacheFactory implements Factory<NetworkEntitySource> {
    private final NetworkModule module;
    /**
     * The providers are read lazily on every get(), not at construction.
     */
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<RetryInfo> settingsProvider;
    private final Provider<TelemetryController> sessionProvider;

    public FolioRepositoryCacheFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RetryInfo> settingsProvider, Provider<TelemetryController> sessionProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public NetworkEntitySource get() {
        return provideInstance(module, clientProvider, settingsProvider, sessionProvider);
    }

    public static FolioRepositoryCacheFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RetryInfo> settingsProvider, Provider<TelemetryController> sessionProvider) {
        return new FolioRepositoryCacheFactory(module, clientProvider, settingsProvider, sessionProvider);
    }

    public static NetworkEntitySource proxyProvideFolioNetworkService(NetworkModule instance, OkHttpClient client, RetryInfo settings, TelemetryController session) {
        // A null result from the module makes checkNotNull throw a NullPointerException with this
        // message.
        return (NetworkEntitySource) Preconditions.checkNotNull(instance.provideFolioNetworkService(client, settings, session), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkEntitySource provideInstance(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RetryInfo> settingsProvider, Provider<TelemetryController> sessionProvider) {
        // Providers are read left to right before the module method runs, so a provider that
        // throws stops the call before provideFolioNetworkService is reached.
        return proxyProvideFolioNetworkService(module, clientProvider.get(), settingsProvider.get(), sessionProvider.get());
    }
}
