/*
 * Dagger factory for a NetworkEntitySource built by NetworkModule.createFolioNetworkService from
 * an OkHttpClient, a RetryInfo and a TelemetryController. It matches FolioRepositoryCacheFactory
 * in its structure and differs only in the module method it calls. Each get() fetches fresh values
 * from the three providers and keeps nothing.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;
import com.obvelor.mobile.folio.util.RetryInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

public final class FolioRepositoryFactory implements Factory<NetworkEntitySource> {
    private final NetworkModule module;
    /**
     * The providers are held, not their values, so each get() can receive different instances if
     * the providers hand them out.
     */
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<RetryInfo> settingsProvider;
    private final Provider<TelemetryController> sessionProvider;

    public FolioRepositoryFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RetryInfo> settingsProvider, Provider<TelemetryController> sessionProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public NetworkEntitySource get() {
        return provideInstance(this.module, clientProvider, settingsProvider, sessionProvider);
    }

    public static FolioRepositoryFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RetryInfo> settingsProvider, Provider<TelemetryController> sessionProvider) {
        return new FolioRepositoryFactory(module, clientProvider, settingsProvider, sessionProvider);
    }

    public static NetworkEntitySource proxyCreateFolioNetworkService(NetworkModule instance, OkHttpClient client, RetryInfo settings, TelemetryController session) {
        // A null from createFolioNetworkService is turned into a NullPointerException carrying
        // this message.
        return (NetworkEntitySource) Preconditions.checkNotNull(instance.createFolioNetworkService(client, settings, session), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkEntitySource provideInstance(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RetryInfo> settingsProvider, Provider<TelemetryController> sessionProvider) {
        // Arguments are evaluated client, then settings, then session, and all of them before the
        // module method is called.
        return proxyCreateFolioNetworkService(module, clientProvider.get(), settingsProvider.get(), sessionProvider.get());
    }
}
