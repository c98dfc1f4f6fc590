package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.RoomArtifactStateConverter;

/**
 * Publishes artifacts given to saveArtifact to subscribers of getUploadedArtifacts through
 * artifactSubject.
 */
public final class ArtifactRepository {
    static final h.e0.g_2[] $$delegatedProperties;
    private final ArtifactDao artifactDao;
    private final f.c.f0.b_2<RoomArtifact> artifactSubject;
    private final h.f_2 uploadedArtifacts;

    static {
        h.a0.d.q uploadedArtifactsProperty = new h.a0.d.q(h.a0.d.u.a(ArtifactRepository.class), "uploadedArtifacts", "getUploadedArtifacts()Lio/reactivex/Flowable;");
        h.a0.d.u.a(uploadedArtifactsProperty);
        $$delegatedProperties = new h.e0.g_2[]{uploadedArtifactsProperty};
    }

    public ArtifactRepository(ArtifactDao artifactDao) {
        this.artifactDao = artifactDao;
        // Every stream from getUploadedArtifacts draws from this single processor, so all
        // subscribers see the same artifacts.
        f.c.f0.b_2<RoomArtifact> processor = f.c.f0.b_2.m();
        this.artifactSubject = processor;
        // Lazily turns the saved-artifact stream into a Flowable on first access.
        final class UploadedArtifactsLoader extends h.a0.d.k_2<f.c.f_2<RoomArtifact>>
                implements h.a0.c.a<f.c.f_2<RoomArtifact>> {
            UploadedArtifactsLoader() {
                super(0);
            }

            @Override
            public final f.c.f_2<RoomArtifact> c() {
                // Built from artifactSubject, so only artifacts saved after a subscriber attaches
                // reach it through this path.
                return artifactSubject.a(f.c.x.b.a.a());
            }
        }
        this.uploadedArtifacts = h.g_2.a(new UploadedArtifactsLoader());
    }

    public final f.c.f_2<RoomArtifact> getUploadedArtifacts() {
        h.f_2 lazy = this.uploadedArtifacts;
        h.e0.g_2 property = $$delegatedProperties[0];
        return (f.c.f_2) lazy.getValue();
    }

    public final void saveArtifact(RoomArtifact artifact) {
        this.artifactDao.updateReflectionText(artifact.getArtifactId(), RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.COMPLETED));
        this.artifactDao.deleteAsync(artifact);
        // Subscribers are told only after both DAO calls have been issued.
        this.artifactSubject.b(artifact);
    }
}
