package com.obvelor.mobile.folio.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.RoomArtifactStateConverter;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;

import h.a0.d.DefaultConstructorMarker;
import h.a0.d.Intrinsics;

import java.io.File;

import k.b.a.Instant;
import k.b.a.OffsetDateTime;
import k.b.a.ZoneId;

/**
 * IntentService that moves each queued FolioSubmission into the artifact and upload-metadata
 * tables. It stops itself once the queue is empty.
 */
public final class ArtifactMigrationService extends IntentService {
    public static final class Companion {
        public final Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, ArtifactMigrationService.class);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Static Dependencies

    public static final Companion companion = new Companion(null);

    // Injected Dependencies

    public d.h.d.b_2<FolioSubmission> artifactUploadQueue;

    public ArtifactDao artifactDao;

    public UploadMetadataDao uploadMetadataDao;

    public ArtifactMigrationService() {
        super("ArtifactMigrationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen here, before any intent is handled. The drain loop throws if the
        // queue field was never set.
        FolioApp.Companion.getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        drainUploadQueue();
    }

    /**
     * Repeatedly handles the head of the queue until peek returns null. An item is removed only at
     * the end of uploadArtifact, so an exception there leaves it at the head of the queue.
     */
    private void drainUploadQueue() {
        synchronized (this) {
            while (true) {
                if (artifactUploadQueue != null) {
                    if (artifactUploadQueue.peek() != null) {
                        FolioSubmission submission = artifactUploadQueue.peek();
                        Intrinsics.checkExpressionValueIsNotNull(submission, "artifactUploadQueue.peek()");
                        uploadArtifact(submission);
                        continue;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("artifactUploadQueue");
                }

                stopSelf();
                break;
            }
        }
    }

    private void uploadArtifact(FolioSubmission submission) {
        FilePath evidence = submission.getUploadFile();

        if (evidence == null) {
            throw new RuntimeException("No evidence in artifact.");
        }

        String filePath = submission.getUploadFile() != null ? submission.getUploadFile().getPath() : null;
        // The artifact date is the upload file's last-modified time in the device's zone.
        // File.lastModified gives 0 for a missing file.
        OffsetDateTime date = OffsetDateTime.ofInstant(Instant.e(new File(filePath).lastModified()), ZoneId.systemDefault());
        String evidencePath = evidence.getPath();
        RoomArtifactState queued = RoomArtifactState.IN_PROGRESS;
        String folioSubmissionlastModified = submission.getLastModified();
        String previewPath = submission.getPreviewFile() == null ? null : submission.getPreviewFile().getPath();
        String artifactChecksum = submission.getChecksum();
        Intrinsics.checkExpressionValueIsNotNull(date, "date");
        // The type defaults to video. Only an exact, case-sensitive "jpg" extension switches it to
        // image/jpeg, so "JPG" or "jpeg" stay video/mp4.
        String mime = "video/mp4";

        if (submission.getUploadFile() != null && Intrinsics.areEqual(submission.getUploadFile().getExtension(), "jpg")) {
            mime = "image/jpeg";
        }

        // The row starts as IN_PROGRESS. The READY value is written only after the metadata insert
        // has been issued for the new id.
        RoomArtifact artifact = new RoomArtifact(evidencePath, false, queued, folioSubmissionlastModified,
                previewPath, artifactChecksum, date, null, mime, 128, null);
        Long[] artifactIds = artifactDao.insertAll(new RoomArtifact[]{artifact});
        uploadMetadataDao.insertInBackground(new UploadMetadata(artifactIds[0], submission.getToken(),
                submission.getOrgUnitUrl(), null, submission.getOrgUnitName(), submission.getTitle(),
                submission.getDescription(), submission.getCategory(), submission.getBucketName(),
                submission.getRegionName(), submission.getComment(), submission.getFileKey(),
                8, null));
        artifactDao.updateReflectionText(artifactIds[0], RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.READY));
        // Removal comes last, so a submission leaves the queue only after every database call for
        // it returned without throwing.
        artifactUploadQueue.remove();
    }
}
