/*
 * Follows one FolioSubmission from the on-disk tape queue into the Room database. One
 * FileObjectQueue writes the submission to the queue file. A second queue over the same file then
 * gets a MigrationServiceStarter listener, which records a start of ArtifactMigrationService for
 * the waiting entry. The service is built by Robolectric, given the queue and the DAOs through its
 * injector, and runs onHandleIntent on a separate thread. The test then expects an empty queue and
 * exactly one READY artifact whose fields and upload metadata come from the submission.
 */
package com.obvelor.mobile.folio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.room.Room;

import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.obvelor.mobile.folio.model.room.AppDatabase;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.Migrations;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.util.MigrationServiceStarter;
import com.obvelor.mobile.folio.util.parcel.ArtifactParcelSerializer;
import com.squareup.tape.FileObjectQueue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArtifactMigrationServiceTest {

    @Test
    public void queuedSubmissionEndsAsReadyArtifactWithUploadMetadata() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrgUnit orgUnit = new OrgUnit("6606", "Ms Frizzle", "Grade 1", "https://folio.test/api");
        File media = new File(app.getFilesDir(), "capture.jpg");
        File recording = new File(app.getFilesDir(), "reflection.m4a");
        assertTrue(media.createNewFile());
        // The file's modification time and lastModified hold the same millisecond value, which
        // becomes the artifact's capture date.
        assertTrue(media.setLastModified(1551431700000L));
        FolioSubmission submission = new FolioSubmission("token", orgUnit);
        submission.setUploadFile(new FilePath(media.getPath()));
        // The preview file is never created on disk, yet its path ends up as the artifact's
        // reflection recording path.
        submission.setPreviewFile(new FilePath(recording.getPath()));
        submission.setLastModified("1551431700000");
        submission.setChecksum("c0ffee");
        // Written by an earlier run.
        File queueFile = new File(app.getFilesDir(), "artifactQueue");
        // This queue is closed after the add, so the second queue reads the entry from the file
        // itself.
        FileObjectQueue<FolioSubmission> earlier = new FileObjectQueue<>(queueFile, new ArtifactParcelSerializer());
        earlier.add(submission);
        earlier.close();

        FileObjectQueue<FolioSubmission> queue = new FileObjectQueue<>(queueFile, new ArtifactParcelSerializer());
        // Setting the listener reports the entry already in the file, so a start of the migration
        // service is recorded without any new add.
        queue.setListener(new MigrationServiceStarter(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ArtifactMigrationService.class.getName(), started.getComponent().getClassName());

        // Built like the app's database, under the same file name; the service writes through its
        // DAOs.
        AppDatabase db = Room.databaseBuilder(app, AppDatabase.class, "folio-database")
                .addMigrations(Migrations.getMigrations())
                .build();
        ArtifactMigrationService service = Robolectric.buildService(ArtifactMigrationService.class, started).get();
        // The injector setters make the service work on this queue and this database.
        ArtifactMigrationServiceInjector.setArtifactUploadQueue(service, queue);
        ArtifactMigrationServiceInjector.setArtifactDao(service, db.getArtifactDao());
        ArtifactMigrationServiceInjector.setUploadMetadataDao(service, db.getUploadMetadataDao());
        // IntentService runs onHandleIntent on its own worker thread.
        Thread worker = new Thread(() -> service.onHandleIntent(started));
        worker.start();
        // The join waits at most ten seconds; the queue-size check then shows whether the entry
        // was consumed.
        worker.join(10000);
        assertEquals(0, queue.size());

        ArtifactDao artifacts = db.getArtifactDao();
        // getAllPending yields the oldest READY artifact that has metadata, which here is the
        // migrated one.
        RoomArtifact ready = artifacts.getAllPending().timeout(5, TimeUnit.SECONDS).blockingFirst();
        // The capture date is the epoch milliseconds read in the device's default zone, so the
        // expected value is built the same way.
        OffsetDateTime captured = OffsetDateTime.ofInstant(Instant.ofEpochMilli(1551431700000L), ZoneId.systemDefault());
        // The artifact is shared, with empty reflection text and title, no upload request date,
        // and image/jpeg as its type.
        assertEquals(new RoomArtifact(media.getPath(), false, RoomArtifactState.READY, "", recording.getPath(), "",
                captured, null, "image/jpeg"), ready);
        // Token, service URL and org unit id come from the submission; the credential fields stay
        // empty, bucket and region have fixed values, and student URL and reflection key are null.
        assertEquals(new UploadMetadata(ready.getArtifactId(), "token", "https://folio.test/api", null, "6606",
                "", "", "", "lfproj-upload-dev", "us-east-1", "", null),
                artifacts.getUploadMetadata(ready.getArtifactId()).timeout(5, TimeUnit.SECONDS).blockingFirst());
        // Exactly one row shows the entry was migrated once, not duplicated.
        try (Cursor rows = db.query("SELECT * FROM artifact", null)) {
            assertEquals(1, rows.getCount());
        }
        db.close();
    }
}
