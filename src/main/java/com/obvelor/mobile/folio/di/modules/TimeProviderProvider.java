package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.util.MediaCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory with no dependencies. Each get() yields a new FeatureFlagHelper as MediaCallback.
 */
public final class TimeProviderProvider implements Factory<MediaCallback> {
  private final AppModule module;

  public TimeProviderProvider(AppModule module) {
    this.module = module;
  }

  public static TimeProviderProvider create(AppModule module) {
    return new TimeProviderProvider(module);
  }

  public static MediaCallback proxyProvideTimeProvider(AppModule instance) {
    // A null from the module throws a NullPointerException.
    return Preconditions.checkNotNull(instance.provideTimeProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MediaCallback get() {
    return provideInstance(module);
  }

  public static MediaCallback provideInstance(AppModule module) {
    return proxyProvideTimeProvider(module);
  }
}
