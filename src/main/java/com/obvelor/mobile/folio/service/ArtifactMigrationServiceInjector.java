/*
 * Static setters that assign the three injected fields of ArtifactMigrationService: the upload
 * queue and the two DAOs. Each one writes the public field directly and checks nothing, so
 * whatever value is passed is what the service's drain later reads.
 */
package com.obvelor.mobile.folio.service;

import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.squareup.tape.ObjectQueue;

public final class ArtifactMigrationServiceInjector {
    public static void setArtifactDao(ArtifactMigrationService instance, ArtifactDao artifactDao) {
        instance.artifactDao = artifactDao;
    }

    public static void setUploadMetadataDao(ArtifactMigrationService instance, UploadMetadataDao uploadMetadataDao) {
        instance.uploadMetadataDao = uploadMetadataDao;
    }

    public static void setArtifactUploadQueue(ArtifactMigrationService instance, ObjectQueue<FolioSubmission> artifactUploadQueue) {
        instance.artifactUploadQueue = artifactUploadQueue;
    }
}
