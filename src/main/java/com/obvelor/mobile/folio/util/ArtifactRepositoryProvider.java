/*
 * Dagger factory that builds a new ArtifactRepository from the current ArtifactDao each time get
 * is called; nothing is cached, so every get returns a fresh repository with its own processor.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.model.room.ArtifactDao;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ArtifactRepositoryProvider implements Factory<ArtifactRepository> {
    private final Provider<ArtifactDao> artifactDaoProvider;

    public ArtifactRepositoryProvider(Provider<ArtifactDao> artifactDaoProvider) {
        this.artifactDaoProvider = artifactDaoProvider;
    }

    public static ArtifactRepositoryProvider create(Provider<ArtifactDao> artifactDaoProvider) {
        return new ArtifactRepositoryProvider(artifactDaoProvider);
    }

    /**
     * Static form usable without a factory instance; it resolves the DAO at call time.
     */
    public static ArtifactRepository provideRepository(Provider<ArtifactDao> artifactDaoProvider) {
        return new ArtifactRepository(artifactDaoProvider.get());
    }

    @Override
    public ArtifactRepository get() {
        return provideRepository(this.artifactDaoProvider);
    }
}
