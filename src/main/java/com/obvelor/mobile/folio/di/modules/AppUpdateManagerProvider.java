/*
 * Supplies the Play AppUpdateManager binding: get() takes a Context from contextProvider and calls
 * AppModule.provideAppUpdateManager with it. Nothing is cached here, so each get() asks
 * AppUpdateManagerFactory for a manager again.
 */
package com.obvelor.mobile.folio.di.modules;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppUpdateManagerProvider implements Factory<AppUpdateManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppUpdateManagerProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppUpdateManagerProvider create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppUpdateManagerProvider(module, contextProvider);
  }

  public static AppUpdateManager proxyProvideAppUpdateManager(AppModule instance,
      Context appContext) {
    // A null result from the module method turns into a NullPointerException carrying this message
    // instead of being returned.
    return Preconditions.checkNotNull(instance.provideAppUpdateManager(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppUpdateManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AppUpdateManager provideInstance(AppModule module,
      Provider<Context> contextProvider) {
    return proxyProvideAppUpdateManager(module, contextProvider.get());
  }
}
