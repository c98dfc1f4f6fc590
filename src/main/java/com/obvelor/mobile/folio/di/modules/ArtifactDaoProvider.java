/*
 * Passes a database from dbProvider to AppModule.provideArtifactDao and turns a null result into a
 * NullPointerException. The static methods let callers do this without an instance.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.model.room.AppDatabase;
import com.obvelor.mobile.folio.model.room.ArtifactDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for AppModule.provideArtifactDao. Each get() first pulls an AppDatabase from dbProvider, so
 * whether one database is reused depends on that binding.
 */
public final class ArtifactDaoProvider implements Factory<ArtifactDao> {
  private final AppModule module;

  private final Provider<AppDatabase> dbProvider;

  public ArtifactDaoProvider(AppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  public static ArtifactDaoProvider create(AppModule module, Provider<AppDatabase> dbProvider) {
    return new ArtifactDaoProvider(module, dbProvider);
  }

  /**
   * Both the module and the database must already exist; this method fetches nothing from a
   * provider.
   */
  public static ArtifactDao proxyProvideArtifactDao(AppModule instance, AppDatabase db) {
    return Preconditions.checkNotNull(instance.provideArtifactDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ArtifactDao get() {
    return provideInstance(module, dbProvider);
  }

  public static ArtifactDao provideInstance(AppModule module, Provider<AppDatabase> dbProvider) {
    // dbProvider.get() runs before the module call, so any failure while building the database
    // surfaces here.
    return proxyProvideArtifactDao(module, dbProvider.get());
  }
}
