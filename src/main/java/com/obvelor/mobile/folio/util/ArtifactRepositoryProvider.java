package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.model.room.ArtifactDao;

/**
 * Has no caching: each get() builds a new ArtifactRepository with its own artifactSubject and
 * fetches a fresh ArtifactDao.
 */
public final class ArtifactRepositoryProvider implements e.a.b_2<ArtifactRepository> {
    private final g.a.a<ArtifactDao> artifactDaoProvider;

    public ArtifactRepositoryProvider(g.a.a<ArtifactDao> artifactDaoProvider) {
        this.artifactDaoProvider = artifactDaoProvider;
    }

    public static ArtifactRepositoryProvider create(g.a.a<ArtifactDao> artifactDaoProvider) {
        return new ArtifactRepositoryProvider(artifactDaoProvider);
    }

    /**
     * Reads the DAO provider at call time rather than at construction.
     */
    public static ArtifactRepository provideRepository(g.a.a<ArtifactDao> artifactDaoProvider) {
        return new ArtifactRepository(artifactDaoProvider.get());
    }

    @Override
    public ArtifactRepository get() {
        return provideRepository(this.artifactDaoProvider);
    }
}
