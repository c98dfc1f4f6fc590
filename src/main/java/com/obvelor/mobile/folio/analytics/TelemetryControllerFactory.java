/*
 * Builds the telemetry controller for Dagger: get() hands the stored Context provider to
 * newInstance, which reads a Context and wraps it in a new FirebaseAnalyticsTracker.
 */
package com.obvelor.mobile.folio.analytics;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TelemetryControllerFactory implements Factory<TelemetryController> {
    private final Provider<Context> contextProvider;

    public TelemetryControllerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseAnalyticsTracker get() {
        return newInstance(contextProvider);
    }

    public static TelemetryControllerFactory create(Provider<Context> contextProvider) {
        return new TelemetryControllerFactory(contextProvider);
    }

    /**
     * Calls context.get() on each call, so every get() yields a separate tracker; nothing is
     * cached here.
     */
    public static FirebaseAnalyticsTracker newInstance(Provider<Context> context) {
        return new FirebaseAnalyticsTracker(context.get());
    }
}
