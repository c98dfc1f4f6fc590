/*
 * Dagger factory that returns NetworkModule.provideRetryInfo() on each get(), keeping no instance
 * between calls.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.util.RetryInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetryInfoProvider implements Factory<RetryInfo> {
    /**
     * The module whose provideRetryInfo is called. It is fixed at construction.
     */
    private final NetworkModule module;

    public RetryInfoProvider(NetworkModule module) {
        this.module = module;
    }

    @Override
    public RetryInfo get() {
        return provideInstance(this.module);
    }

    public static RetryInfoProvider create(NetworkModule module) {
        return new RetryInfoProvider(module);
    }

    public static RetryInfo proxyProvideRetryInfo(NetworkModule instance) {
        // checkNotNull throws a NullPointerException with this message if provideRetryInfo returns
        // null.
        return (RetryInfo) Preconditions.checkNotNull(instance.provideRetryInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RetryInfo provideInstance(NetworkModule module) {
        return proxyProvideRetryInfo(module);
    }
}
