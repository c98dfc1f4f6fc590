/*
 * Moves each submission waiting in a persistent tape queue into the Room database as an artifact
 * with matching upload metadata, one queue entry per pass. onCreate must run first so that the
 * queue and both DAOs are injected. Each intent then drains the queue while holding the service's
 * monitor: it converts the head entry, marks its artifact READY and only then removes it from the
 * queue. Once the queue is empty the service stops itself.
 */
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
import com.squareup.tape.ObjectQueue;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Instant;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;

public final class ArtifactMigrationService extends IntentService {
    public static final class Companion {
        /**
         * Builds an explicit intent for this service with no extras, since onHandleIntent ignores
         * its argument.
         */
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

    public ObjectQueue<FolioSubmission> artifactUploadQueue;

    public ArtifactDao artifactDao;

    public UploadMetadataDao uploadMetadataDao;

    public ArtifactMigrationService() {
        super("ArtifactMigrationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets artifactUploadQueue, artifactDao and uploadMetadataDao from the app component; the
        // drain reads all three, so this must happen before any intent is handled.
        FolioApp.Companion.getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any intent, whatever it carries, triggers a full drain of the queue.
        drainUploadQueue();
    }

    private void drainUploadQueue() {
        // Serialises drains on this instance so that the peek, conversion and removal of one head
        // entry do not interleave with another caller synchronized on the same service.
        synchronized (this) {
            while (true) {
                if (artifactUploadQueue != null) {
                    // The loop only advances because uploadArtifact removes the head at its end;
                    // if uploadArtifact throws, the exception leaves the loop with that entry
                    // still queued.
                    if (artifactUploadQueue.peek() != null) {
                        FolioSubmission submission = artifactUploadQueue.peek();
                        Intrinsics.checkExpressionValueIsNotNull(submission, "artifactUploadQueue.peek()");
                        uploadArtifact(submission);
                        continue;
                    }
                } else {
                    // Reached only when injection never ran; it throws, so the stop below is
                    // skipped.
                    Intrinsics.throwUninitializedPropertyAccessException("artifactUploadQueue");
                }

                // Reached once peek returns null, meaning the queue is empty.
                stopSelf();
                break;
            }
        }
    }

    /**
     * Converts one queued submission into an artifact row plus its upload metadata, then dequeues
     * it. An upload file is required; without one it throws before touching the database.
     */
    private void uploadArtifact(FolioSubmission submission) {
        FilePath evidence = submission.getUploadFile();

        if (evidence == null) {
            throw new RuntimeException("No evidence in artifact.");
        }

        String filePath = submission.getUploadFile() != null ? submission.getUploadFile().getPath() : null;
        // The artifact date is the upload file's last-modified time in the device's zone;
        // File.lastModified returns 0 for a missing file, which gives the epoch instant.
        OffsetDateTime date = OffsetDateTime.ofInstant(Instant.ofEpochMilli(new File(filePath).lastModified()), ZoneId.systemDefault());
        String evidencePath = evidence.getPath();
        // The row is inserted as IN_PROGRESS and switched to READY only after its metadata insert
        // has been issued.
        RoomArtifactState queued = RoomArtifactState.IN_PROGRESS;
        String previewPath = submission.getPreviewFile() == null ? null : submission.getPreviewFile().getPath();
        Intrinsics.checkExpressionValueIsNotNull(date, "date");
        // Defaults to MP4 video; only an upload file whose extension equals exactly "jpg" is
        // labelled JPEG, so for example "png" or "JPG" stays video/mp4.
        String mime = "video/mp4";

        if (submission.getUploadFile() != null && Intrinsics.areEqual(submission.getUploadFile().getExtension(), "jpg")) {
            mime = "image/jpeg";
        }

        RoomArtifact artifact = new RoomArtifact(evidencePath, false, queued, submission.getDescription(),
                previewPath, submission.getTitle(), date, null, mime, 128, null);
        // With a single artifact inserted, index 0 holds its generated id, which links the
        // metadata row and the state update below to it.
        Long[] artifactIds = artifactDao.insertAll(new RoomArtifact[]{artifact});
        // The submission holds no upload credentials or reflection key: mask 0x8E8 gives those
        // (and studentUrl) their defaults, and the upload fetches fresh ones.
        String fileKey = submission.getFileKey();
        // A null file key is stored as an empty string.
        uploadMetadataDao.insertInBackground(new UploadMetadata(artifactIds[0], submission.getToken(),
                submission.getOrgUnitUrl(), null, submission.getOrgUnitName(), null,
                null, null, submission.getBucketName(),
                submission.getRegionName(), fileKey != null ? fileKey : "", null,
                0x8E8, null));
        artifactDao.setState(artifactIds[0], RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.READY));
        // The head is removed last, so a failure anywhere above leaves the submission in the queue
        // for the next drain.
        artifactUploadQueue.remove();
    }
}
