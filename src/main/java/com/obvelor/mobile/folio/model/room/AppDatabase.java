/*
 * Room database base that exposes the artifact, upload metadata and evidence DAOs supplied by
 * AppDatabase_Impl.
 */
package com.obvelor.mobile.folio.model.room;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ArtifactDao getArtifactDao();
    public abstract UploadMetadataDao getUploadMetadataDao();
    public abstract EvidenceDaoBase getEvidenceDao();
}
