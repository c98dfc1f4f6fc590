/*
 * Supplies the AppDatabase binding by pulling a Context from contextProvider and passing it to
 * AppModule.provideAppDatabase. The static create, provideInstance and proxy methods run the same
 * path without needing an instance. Nothing is cached here, so each get() builds a new Room
 * database.
 */
package com.obvelor.mobile.folio.di.modules;

import android.content.Context;

import com.obvelor.mobile.folio.model.room.AppDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDatabaseProvider implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppDatabaseProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppDatabaseProvider create(AppModule module, Provider<Context> contextProvider) {
    return new AppDatabaseProvider(module, contextProvider);
  }

  public static AppDatabase proxyProvideAppDatabase(AppModule instance, Context context) {
    // checkNotNull throws a NullPointerException with this message if provideAppDatabase returns
    // null, so callers never receive a null database.
    return Preconditions.checkNotNull(instance.provideAppDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppDatabase get() {
    return provideInstance(module, contextProvider);
  }

  public static AppDatabase provideInstance(AppModule module, Provider<Context> contextProvider) {
    return proxyProvideAppDatabase(module, contextProvider.get());
  }
}
