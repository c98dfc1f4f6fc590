package com.obvelor.mobile.folio.service;

import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;

/**
 * Field setters used by dependency injection. Each one assigns one public field of
 * ArtifactMigrationService and has no other effect.
 */
public final class ArtifactMigrationServiceInjector {
    public static void injectArtifactDao(ArtifactMigrationService instance, ArtifactDao artifactDao) {
        instance.artifactDao = artifactDao;
    }

    public static void injectUploadMetadataDao(ArtifactMigrationService instance, UploadMetadataDao uploadMetadataDao) {
        instance.uploadMetadataDao = uploadMetadataDao;
    }

    public static void injectArtifactUploadQueue(ArtifactMigrationService instance, d.h.d.b_2<FolioSubmission> artifactUploadQueue) {
        instance.artifactUploadQueue = artifactUploadQueue;
    }
}
