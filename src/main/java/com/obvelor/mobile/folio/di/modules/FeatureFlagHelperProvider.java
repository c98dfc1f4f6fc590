/*
 * Wraps AppModule.provideFeatureFlagHelper as a Dagger factory: get() passes the held module to
 * provideInstance, which calls the proxy, which calls the module's method and turns a null result
 * into a NullPointerException with the shown message.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.util.FeatureFlagSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory with no dependencies. Each get() yields a new FeatureFlagHelper as FeatureFlagSource.
 */
public final class FeatureFlagHelperProvider implements Factory<FeatureFlagSource> {
  private final AppModule module;

  public FeatureFlagHelperProvider(AppModule module) {
    this.module = module;
  }

  public static FeatureFlagHelperProvider create(AppModule module) {
    return new FeatureFlagHelperProvider(module);
  }

  /**
   * The static path lets callers get the value from a module without building this factory.
   */
  public static FeatureFlagSource proxyProvideFeatureFlagHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideFeatureFlagHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FeatureFlagSource get() {
    return provideInstance(module);
  }

  public static FeatureFlagSource provideInstance(AppModule module) {
    return proxyProvideFeatureFlagHelper(module);
  }
}
