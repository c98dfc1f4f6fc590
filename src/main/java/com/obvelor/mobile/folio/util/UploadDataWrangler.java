/*
 * Marks stored artifacts as ready to upload. For each id, setArtifactReady loads the artifact, or
 * every artifact for -1, and zips it with an OAuth2 access token and the Folio service URL. It
 * then calls markUploaded, inserts a new UploadMetadata row with the token, service URL, student
 * URL and org unit, and saves the artifact as READY with the current request date. The chain is
 * subscribed without handlers, so callers get no result back.
 */
package com.obvelor.mobile.folio.util;

import android.util.Log;

import com.obvelor.mobile.folio.domain.AuthTokenException;
import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

import org.threeten.bp.OffsetDateTime;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

public final class UploadDataWrangler {
    private final ArtifactDao artifactDao;
    private final FolioRepository folioClient;
    private final TokenProvider oAuth2TokenProvider;
    private final UploadMetadataDao uploadMetadataDao;

    public UploadDataWrangler(TokenProvider tokenProvider, UploadMetadataDao uploadMetadataDao, ArtifactDao artifactDao, FolioRepository folioRepository) {
        this.oAuth2TokenProvider = tokenProvider;
        this.uploadMetadataDao = uploadMetadataDao;
        this.artifactDao = artifactDao;
        this.folioClient = folioRepository;
    }

    // An id of -1 selects every artifact from getAllSorted instead of a single one. Room's Flowables
    // never complete, so only their current rows are taken.
    public final Observable<RoomArtifact> getArtifactObservable(long artifactId) {
        if (artifactId != -1) {
            // take(1) limits this to the first row emitted for the id.
            Observable<RoomArtifact> artifactObservable = this.artifactDao.getById(artifactId).take(1).toObservable();
            return artifactObservable;
        }
        // The first emitted list is flattened into one emission per artifact, in getAllSorted's
        // order.
        Observable<RoomArtifact> allArtifactsObservable = this.artifactDao.getAllSorted().take(1).flatMapIterable(ArtifactListIdentity.INSTANCE).toObservable();
        return allArtifactsObservable;
    }

    /**
     * Bit 4 flags studentUrl as defaulted and turns it into null, which later makes the uploader
     * choose the Folio strategy; other mask bits have no effect.
     */
    public static void setArtifactsReady$default(UploadDataWrangler uploadDataWrangler, long[] artifactIds, String orgUnitId, String studentUrl, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            studentUrl = null;
        }
        uploadDataWrangler.setArtifactsReady(artifactIds, orgUnitId, studentUrl);
    }

    public final void setArtifactReady(long artifactId, final String orgUnitId, final String studentUrl) {
        // The token and the service URL are fetched once and paired with each artifact in turn.
        final Observable<OAuth2AccessToken> accessTokens = this.oAuth2TokenProvider.getAccessToken().toObservable();
        // cache replays the first service URL result to later subscribers, so when -1 expands to
        // many artifacts each zip reuses one lookup.
        final Observable<String> folioServiceUrls = this.folioClient.getFolioServiceUrl().cache();
        // Runs once per artifact, with the token and service URL that zip pairs with it; an
        // exception thrown here ends that artifact's stream with an error before any write.
        final Function3<OAuth2AccessToken, String, RoomArtifact, Boolean> markReady = new Function3<OAuth2AccessToken, String, RoomArtifact, Boolean>() {
            @Override
            public final Boolean apply(OAuth2AccessToken accessToken, String folioServiceUrl, RoomArtifact roomArtifact) throws AuthTokenException {
                Log.d("UploadDatWrangler", "Setting READY state for artifact with id: " + roomArtifact.getArtifactId());
                String token = accessToken.getAccessToken();
                // Without a token, no metadata is stored or removed and the artifact's state and
                // date are left unchanged.
                if (token == null) {
                    throw new AuthTokenException("Token missing from OAuth2Token result.");
                }
                // Earlier metadata rows are removed only once the new one can be stored.
                artifactDao.markUploaded(roomArtifact.getArtifactId());
                // 4064 marks the trailing constructor parameters as defaulted.
                uploadMetadataDao.insert(new UploadMetadata[]{new UploadMetadata(roomArtifact.getArtifactId(), token, folioServiceUrl, studentUrl, orgUnitId, null, null, null, null, null, null, null, 4064, null)});
                // State and date are set on the loaded object, then written back with updateAsync.
                roomArtifact.setState(RoomArtifactState.READY);
                roomArtifact.setUploadRequestDate(OffsetDateTime.now());
                artifactDao.updateAsync(roomArtifact);
                return Boolean.TRUE;
            }
        };
        // flatMap runs a zip for each emitted artifact, so with -1 every artifact gets its own
        // metadata row; subscribeOn starts the chain on the IO scheduler rather than the calling
        // thread.
        getArtifactObservable(artifactId).flatMap(new Function<RoomArtifact, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(RoomArtifact roomArtifact) {
                return Observable.zip(accessTokens, folioServiceUrls, Observable.just(roomArtifact), markReady);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Each id gets its own chain with its own token and service URL lookups; an empty array does
     * nothing.
     */
    public final void setArtifactsReady(long[] artifactIds, String orgUnitId, String studentUrl) {
        for (long artifactId : artifactIds) {
            setArtifactReady(artifactId, orgUnitId, studentUrl);
        }
    }
}
