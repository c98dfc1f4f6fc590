/*
 * A Dagger factory that gets an UploadMetadataDao from an AppDatabase. get() passes the stored
 * module and provider to provideInstance. provideInstance pulls a database and hands it to
 * proxyProvideUploadMetadataDao, which calls the module method and rejects a null result. The
 * static create, provideInstance and proxy methods do the same work without needing a factory
 * instance.
 */
package com.obvelor.mobile.folio.di.modules;

import com.obvelor.mobile.folio.model.room.AppDatabase;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the UploadMetadataDao binding, which AppModule fills with db.getUploadMetadataDao(). Each
 * get() first pulls a database from dbProvider.
 */
public final class UploadMetadataDaoProvider implements Factory<UploadMetadataDao> {
  private final AppModule module;

  private final Provider<AppDatabase> dbProvider;

  public UploadMetadataDaoProvider(AppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  public static UploadMetadataDaoProvider create(AppModule module, Provider<AppDatabase> dbProvider) {
    return new UploadMetadataDaoProvider(module, dbProvider);
  }

  public static UploadMetadataDao proxyProvideUploadMetadataDao(AppModule instance, AppDatabase db) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideUploadMetadataDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UploadMetadataDao get() {
    return provideInstance(module, dbProvider);
  }

  public static UploadMetadataDao provideInstance(AppModule module,
      Provider<AppDatabase> dbProvider) {
    // dbProvider.get() runs on every call, before the module is asked for the DAO.
    return proxyProvideUploadMetadataDao(module, dbProvider.get());
  }
}
