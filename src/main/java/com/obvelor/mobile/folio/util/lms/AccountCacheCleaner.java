/*
 * Wipes an account's local state. clearAll sets the stored Valence auth info to null, clears the
 * token provider, deletes the stored artifacts and then clears four entity sources, in that order.
 * Artifacts are deleted through an Rx subscription on the DAO's stream; the subscription is
 * neither kept nor disposed, and clearAll returns right after subscribing, while the entity
 * sources are cleared directly. The static getArtifactDao lets the anonymous Consumer reach the
 * private DAO field.
 */
package com.obvelor.mobile.folio.util.lms;

import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.repository.CachingEntitySource;
import com.obvelor.mobile.folio.repository.EntitySource;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AccountCacheCleaner {
    private final AccountStore valenceAccountStore;
    private final TokenProvider oAuthProvider;
    private final ArtifactDao artifactDao;
    private final CachingEntitySource leCacheSource;
    private final NetworkEntitySource leNetworkSource;
    private final CachingEntitySource folioCacheSource;
    private final NetworkEntitySource folioNetworkSource;

    public AccountCacheCleaner(AccountStore valenceAccountStore, TokenProvider oAuthProvider, ArtifactDao artifactDao, CachingEntitySource leCacheEntitySource, NetworkEntitySource leNetworkEntitySource, CachingEntitySource folioCacheEntitySource, NetworkEntitySource folioNetworkEntitySource) {
        Intrinsics.checkNotNullParameter(valenceAccountStore, "valenceAccountStore");
        Intrinsics.checkNotNullParameter(oAuthProvider, "oAuthProvider");
        Intrinsics.checkNotNullParameter(artifactDao, "artifactDao");
        Intrinsics.checkNotNullParameter(leCacheEntitySource, "leCacheEntitySource");
        Intrinsics.checkNotNullParameter(leNetworkEntitySource, "leNetworkEntitySource");
        Intrinsics.checkNotNullParameter(folioCacheEntitySource, "folioCacheEntitySource");
        Intrinsics.checkNotNullParameter(folioNetworkEntitySource, "folioNetworkEntitySource");
        this.valenceAccountStore = valenceAccountStore;
        this.oAuthProvider = oAuthProvider;
        this.artifactDao = artifactDao;
        this.leCacheSource = leCacheEntitySource;
        this.leNetworkSource = leNetworkEntitySource;
        this.folioCacheSource = folioCacheEntitySource;
        this.folioNetworkSource = folioNetworkEntitySource;
    }

    public static final ArtifactDao getArtifactDao(AccountCacheCleaner accountCacheCleaner) {
        return accountCacheCleaner.artifactDao;
    }

    public final void clearAll() {
        this.valenceAccountStore.setAuthInfo(null);
        // With OAuthTokenProvider, this drops the cached token Single, so the next getAccessToken
        // runs a new upgrade request against whatever auth info is stored then.
        this.oAuthProvider.clearToken();
        // Deletes every stored artifact one by one.
        this.artifactDao.getAll().take(1L).flatMapIterable(IdentityListMapper.INSTANCE).subscribe(new Consumer<RoomArtifact>() {
            @Override
            public final void accept(RoomArtifact artifact) {
                ArtifactDao dao = AccountCacheCleaner.getArtifactDao(AccountCacheCleaner.this);
                Intrinsics.checkNotNullExpressionValue(artifact, "it");
                dao.delete(artifact);
            }
        });
        // Each of the four sources is cleared once: the LE cache, the LE network source, the folio
        // cache and the folio network source.
        for (EntitySource entitySource : CollectionsKt.listOf(new EntitySource[]{this.leCacheSource, this.leNetworkSource, this.folioCacheSource, this.folioNetworkSource})) {
            entitySource.clear();
        }
    }
}
