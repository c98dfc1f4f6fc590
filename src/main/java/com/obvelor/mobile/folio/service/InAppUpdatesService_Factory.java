/*
 * Dagger factory that builds InAppUpdatesService from a Context provider and an AppUpdateManager
 * provider. Neither get nor newInstance caches anything: each call asks both providers for a value
 * and constructs a new service.
 */
package com.obvelor.mobile.folio.service;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppUpdatesService_Factory implements Factory<InAppUpdatesService>  {
    private final Provider<Context> contextProvider;
    private final Provider<AppUpdateManager> appUpdateManagerProvider;

    public InAppUpdatesService_Factory(Provider<Context> f, Provider<AppUpdateManager> b) {
        contextProvider = f;
        appUpdateManagerProvider = b;
    }

    @Override
    public InAppUpdatesService get() {
        return newInstance(contextProvider, appUpdateManagerProvider);
    }

    public static InAppUpdatesService_Factory create(Provider<Context> f, Provider<AppUpdateManager> b) {
        return new InAppUpdatesService_Factory(f, b);
    }

    public static InAppUpdatesService newInstance(Provider<Context> f, Provider<AppUpdateManager> b) {
        // The providers are read in argument order, the context before the update manager.
        return new InAppUpdatesService(f.get(), b.get());
    }
}
