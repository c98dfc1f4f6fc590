/*
 * Builds the HTTP stack in layers: a plain client, an authenticated client that adds an
 * OAuthInterceptor, and a client that adds the mobile header on top of that. It also builds
 * network entity sources over a client, retry settings and telemetry. Every layer comes from the
 * previous client's newBuilder(), so settings carry forward and interceptors keep the order they
 * were added in.
 */
package com.obvelor.mobile.folio.di.modules;

import androidx.annotation.NonNull;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;
import com.obvelor.mobile.folio.repository.OAuthInterceptor;
import com.obvelor.mobile.folio.util.RetryInfo;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

import okhttp3.OkHttpClient;

public final class NetworkModule {

    @NonNull
    public NetworkEntitySource createFolioNetworkService(@NonNull OkHttpClient okHttpClient, @NonNull RetryInfo retryInfo, @NonNull TelemetryController telemetryController) {
        // Builds the same NetworkEntitySource that provideFolioNetworkService builds from the same
        // arguments.
        return new NetworkEntitySource(okHttpClient, retryInfo, telemetryController);
    }

    @NonNull
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    @NonNull
    public OkHttpClient provideMobileHeaderClient(@NonNull OkHttpClient authenticatedClient) {
        // The header interceptor is added after those the authenticated client already has, so for
        // each request the OAuthInterceptor runs first and this one second.
        return authenticatedClient.newBuilder()
                .addInterceptor(AuthHeaderInterceptor.INSTANCE)
                .build();
    }

    @NonNull
    public OkHttpClient provideAuthenticatedClient(@NonNull OkHttpClient baseClient, @NonNull TokenProvider tokenProvider) {
        // newBuilder() keeps the base client's settings and interceptors, and OAuthInterceptor is
        // appended after them.
        return baseClient.newBuilder()
                .addInterceptor(new OAuthInterceptor(tokenProvider))
                .build();
    }

    @NonNull
    public NetworkEntitySource provideFolioNetworkService(@NonNull OkHttpClient okHttpClient, @NonNull RetryInfo retryInfo, @NonNull TelemetryController telemetryController) {
        return new NetworkEntitySource(okHttpClient, retryInfo, telemetryController);
    }

    @NonNull
    public RetryInfo provideRetryInfo() {
        // Each call returns a new RetryInfo with the same fixed arguments 3 and 4.
        return new RetryInfo(3, 4);
    }

    @NonNull
    public OkHttpClient provideBaseClient(@NonNull OkHttpClient authenticatedClient) {
        // Returns its argument unchanged, so the base client is whatever the OkHttpClient binding
        // fed into this method provides.
        return authenticatedClient;
    }
}
