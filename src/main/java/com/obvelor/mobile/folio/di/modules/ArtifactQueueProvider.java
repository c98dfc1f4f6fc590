/*
 * Supplies the persistent submission queue: get() takes a Context from contextProvider and calls
 * AppModule.provideArtifactQueue. Each call opens a new FileObjectQueue over the same file, so
 * sharing one queue instance depends on how this binding is scoped.
 */
package com.obvelor.mobile.folio.di.modules;

import android.content.Context;

import com.obvelor.mobile.folio.file.FolioSubmission;
import com.squareup.tape.ObjectQueue;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArtifactQueueProvider implements Factory<ObjectQueue<FolioSubmission>> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ArtifactQueueProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ArtifactQueueProvider create(AppModule module, Provider<Context> contextProvider) {
    return new ArtifactQueueProvider(module, contextProvider);
  }

  public static ObjectQueue<FolioSubmission> proxyProvideArtifactQueue(AppModule instance,
      Context context) {
    // An IOException raised while the module opens the queue file passes through here unchanged,
    // because provideArtifactQueue rethrows it without wrapping.
    return Preconditions.checkNotNull(instance.provideArtifactQueue(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ObjectQueue<FolioSubmission> get() {
    return provideInstance(module, contextProvider);
  }

  public static ObjectQueue<FolioSubmission> provideInstance(AppModule module,
      Provider<Context> contextProvider) {
    return proxyProvideArtifactQueue(module, contextProvider.get());
  }
}
