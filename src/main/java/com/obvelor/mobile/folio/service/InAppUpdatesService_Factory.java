package com.obvelor.mobile.folio.service;

import android.content.Context;

import e.a.Factory;

import g.a.Provider;

/**
 * Creates a new InAppUpdatesService on each get. Both providers are resolved at call time, not
 * when the factory is built.
 */
public final class InAppUpdatesService_Factory implements Factory<InAppUpdatesService>  {
    private final Provider<Context> contextProvider;
    private final Provider<d.f.a.e.a.a.b_2> appUpdateManagerProvider;

    public InAppUpdatesService_Factory(Provider<Context> f, Provider<d.f.a.e.a.a.b_2> b) {
        contextProvider = f;
        appUpdateManagerProvider = b;
    }

    @Override
    public InAppUpdatesService get() {
        return newInstance(contextProvider, appUpdateManagerProvider);
    }

    public static InAppUpdatesService_Factory create(Provider<Context> f, Provider<d.f.a.e.a.a.b_2> b) {
        return new InAppUpdatesService_Factory(f, b);
    }

    public static InAppUpdatesService newInstance(Provider<Context> f, Provider<d.f.a.e.a.a.b_2> b) {
        return new InAppUpdatesService(f.get(), b.get());
    }
}
