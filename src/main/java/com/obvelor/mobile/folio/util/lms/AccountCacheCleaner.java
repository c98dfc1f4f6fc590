package com.obvelor.mobile.folio.util.lms;

import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.repository.CachingEntitySource;
import com.obvelor.mobile.folio.repository.EntitySource;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;

import h.a0.d.j_2;

/**
 * Signs the user out locally. It drops the auth info and token, deletes the stored artifacts and
 * clears all four entity sources.
 */
public final class AccountCacheCleaner {
    private final AccountStore valenceAccountStore;
    private final TokenProvider oAuthProvider;
    private final ArtifactDao artifactDao;
    private final CachingEntitySource leCacheSource;
    private final NetworkEntitySource leNetworkSource;
    private final CachingEntitySource folioCacheSource;
    private final NetworkEntitySource folioNetworkSource;

    public AccountCacheCleaner(AccountStore valenceAccountStore, TokenProvider oAuthProvider, ArtifactDao artifactDao, CachingEntitySource leCacheEntitySource, NetworkEntitySource leNetworkEntitySource, CachingEntitySource folioCacheEntitySource, NetworkEntitySource folioNetworkEntitySource) {
        j_2.d(valenceAccountStore, "valenceAccountStore");
        j_2.d(oAuthProvider, "oAuthProvider");
        j_2.d(artifactDao, "artifactDao");
        j_2.d(leCacheEntitySource, "leCacheEntitySource");
        j_2.d(leNetworkEntitySource, "leNetworkEntitySource");
        j_2.d(folioCacheEntitySource, "folioCacheEntitySource");
        j_2.d(folioNetworkEntitySource, "folioNetworkEntitySource");
        this.valenceAccountStore = valenceAccountStore;
        this.oAuthProvider = oAuthProvider;
        this.artifactDao = artifactDao;
        this.leCacheSource = leCacheEntitySource;
        this.leNetworkSource = leNetworkEntitySource;
        this.folioCacheSource = folioCacheEntitySource;
        this.folioNetworkSource = folioNetworkEntitySource;
    }

    /**
     * Lets the anonymous consumer below reach the private dao.
     */
    public static final ArtifactDao getArtifactDao(AccountCacheCleaner accountCacheCleaner) {
        return accountCacheCleaner.artifactDao;
    }

    public final void clearAll() {
        // Credentials are dropped first, before any stored data is removed.
        this.valenceAccountStore.setAuthInfo(null);
        this.oAuthProvider.clearToken();
        // Deletes every stored artifact one by one.
        this.artifactDao.getAll().b(1L).c(IdentityListMapper.INSTANCE).b(new f.c.b0.e_2<RoomArtifact>() {
            @Override
            public final void a(RoomArtifact artifact) {
                ArtifactDao dao = AccountCacheCleaner.getArtifactDao(AccountCacheCleaner.this);
                j_2.a(artifact, "it");
                dao.delete(artifact);
            }
        });
        // The sources are cleared in this order: le cache, le network, folio cache, folio network.
        for (EntitySource entitySource : h.u.h_2.b(new EntitySource[]{this.leCacheSource, this.leNetworkSource, this.folioCacheSource, this.folioNetworkSource})) {
            entitySource.clear();
        }
    }
}
