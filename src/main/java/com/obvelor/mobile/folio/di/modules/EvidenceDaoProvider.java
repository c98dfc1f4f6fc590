/*
 * Hands a database from dbProvider to AppModule.provideEvidenceDao and turns a null result into a
 * NullPointerException. The static methods run the same path from outside the class.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.model.room.AppDatabase;
import com.obvelor.mobile.folio.model.room.EvidenceDaoBase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the EvidenceDaoBase binding, which AppModule fills with db.getEvidenceDao().
 * Each get() first pulls a database from dbProvider.
 */
public final class EvidenceDaoProvider implements Factory<EvidenceDaoBase> {
  private final AppModule module;

  private final Provider<AppDatabase> dbProvider;

  public EvidenceDaoProvider(AppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  public static EvidenceDaoProvider create(AppModule module, Provider<AppDatabase> dbProvider) {
    return new EvidenceDaoProvider(module, dbProvider);
  }

  /**
   * The DAO's lifetime follows the database passed in; this method holds no reference to either.
   */
  public static EvidenceDaoBase proxyProvideEvidenceDao(AppModule instance, AppDatabase db) {
    return Preconditions.checkNotNull(instance.provideEvidenceDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EvidenceDaoBase get() {
    return provideInstance(module, dbProvider);
  }

  public static EvidenceDaoBase provideInstance(AppModule module,
      Provider<AppDatabase> dbProvider) {
    // If the database binding is unscoped, each call opens a new Room database, and the returned
    // DAO belongs to that new instance.
    return proxyProvideEvidenceDao(module, dbProvider.get());
  }
}
