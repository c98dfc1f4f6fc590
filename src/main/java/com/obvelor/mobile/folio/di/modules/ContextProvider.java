/*
 * Supplies the Context binding by returning AppModule.provideContext. This is the module's stored
 * FolioApp, so every get() returns the same object.
 */
package com.obvelor.mobile.folio.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    this.module = module;
  }

  public static ContextProvider create(AppModule module) {
    return new ContextProvider(module);
  }

  public static Context proxyProvideContext(AppModule instance) {
    // The module field is marked non-null, so this check fails only if a null app reached the
    // AppModule constructor.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(AppModule module) {
    return proxyProvideContext(module);
  }
}
