/*
 * Exercises the Room database the way the app opens it. A version 1 SQLite file written by hand is
 * migrated to version three, and then the artifact, upload metadata and evidence DAOs are checked
 * for which rows each query selects and in what order. One test drives ArtifactRepository to show
 * that saving an uploaded artifact removes its row, its metadata and both of its files, and
 * notifies subscribers. Every test opens the database through open(), which stores it in db so
 * that the @After hook can close it. Reads go through first(), which blocks for the first emission
 * for at most five seconds.
 */
package com.obvelor.mobile.folio.model.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.obvelor.mobile.folio.util.ArtifactRepository;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.OffsetDateTime;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {
    /**
     * Three times in increasing order; the ordering assertions rely on T1 < T2 < T3.
     */
    private static final OffsetDateTime T1 = OffsetDateTime.parse("2019-03-01T09:15:00+01:00");
    private static final OffsetDateTime T2 = OffsetDateTime.parse("2019-03-02T10:00:00+01:00");
    private static final OffsetDateTime T3 = OffsetDateTime.parse("2019-03-03T11:30:00+01:00");

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open() so that close() can release whichever database a test opened; it stays null if
     * a test never opened one.
     */
    private AppDatabase db;

    /** Opened as AppModule.provideAppDatabase does; the test thread is Android's main thread. */
    private AppDatabase open() {
        // The file name matches the one the hand-built version 1 file uses, so Room opens and
        // upgrades that file.
        db = Room.databaseBuilder(context, AppDatabase.class, "folio-database")
                .addMigrations(Migrations.getMigrations())
                .allowMainThreadQueries()
                .build();
        return db;
    }

    @After
    public void close() {
        // Guards against a test that failed before reaching open().
        if (db != null) {
            db.close();
        }
    }

    private static <T> T first(Flowable<T> flowable) {
        // The timeout turns a Flowable that never emits into a failure after five seconds instead
        // of a hanging test.
        return flowable.timeout(5, TimeUnit.SECONDS).blockingFirst();
    }

    private static RoomArtifact artifact(String path, boolean personal, RoomArtifactState state, OffsetDateTime requested) {
        // Only the path, personal flag, state and request date vary; the capture date is always T1
        // and the reflection recording is always null.
        return new RoomArtifact(path, personal, state, "text", null, "title", T1, requested, "image/jpeg");
    }

    private static UploadMetadata metadata(long artifactId) {
        // Every field after artifactId is fixed, so two calls with the same id compare equal,
        // which the metadata round-trip assertions rely on.
        return new UploadMetadata(artifactId, "token", "https://folio.test/api", "https://folio.test/students/7", "6606",
                "access", "secret", "session", "bucket", "us-east-1", "evidence/key", "reflection/key");
    }

    /**
     * Reduces artifacts to their evidence paths, so a single list assertion checks both membership
     * and order.
     */
    private static List<String> paths(List<RoomArtifact> artifacts) {
        List<String> paths = new ArrayList<>();
        for (RoomArtifact artifact : artifacts) {
            paths.add(artifact.getEvidence());
        }
        return paths;
    }

    @Test
    public void versionOneFileMigratesToThreeAndStoresArtifactsMetadataAndEvidence() {
        // Version 1: artifact and upload_metadata without student_url, no evidence table.
        SQLiteDatabase v1 = context.openOrCreateDatabase("folio-database", Context.MODE_PRIVATE, null);
        // The schema as it was at version 1, including the unique index on file_path; the
        // migrations under test start from exactly this layout.
        v1.execSQL("CREATE TABLE `artifact` (`RoomArtifact_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_path` TEXT NOT NULL, `is_personal` INTEGER NOT NULL, `state` TEXT NOT NULL, `reflection_text` TEXT, `reflection_recording_path` TEXT, `reflection_title` TEXT, `capture_date` TEXT NOT NULL, `upload_request_date` TEXT, `mime_type` TEXT)");
        v1.execSQL("CREATE UNIQUE INDEX `index_artifact_file_path` ON `artifact` (`file_path`)");
        v1.execSQL("CREATE TABLE `upload_metadata` (`UploadMetadata_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `artifact_fk` INTEGER NOT NULL, `token` TEXT NOT NULL, `service_url` TEXT NOT NULL, `org_unit_id` TEXT NOT NULL, `access_key` TEXT NOT NULL, `secret_key` TEXT NOT NULL, `session_token` TEXT NOT NULL, `bucket` TEXT NOT NULL, `region_name` TEXT NOT NULL, `evidence_key` TEXT NOT NULL, `reflection_key` TEXT, FOREIGN KEY(`artifact_fk`) REFERENCES `artifact`(`RoomArtifact_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        v1.execSQL("CREATE UNIQUE INDEX `index_upload_metadata_artifact_fk` ON `upload_metadata` (`artifact_fk`)");
        // The capture date is stored as ISO text and must read back after migration as an equal
        // OffsetDateTime.
        v1.execSQL("INSERT INTO artifact (file_path, is_personal, state, capture_date) VALUES (?, ?, ?, ?)",
                new Object[]{"/old.jpg", 0, "READY", "2018-12-24T08:00:00Z"});
        // artifact_fk 1 points at the row just inserted, which is the first AUTOINCREMENT id.
        v1.execSQL("INSERT INTO upload_metadata (artifact_fk, token, service_url, org_unit_id, access_key, secret_key, session_token, bucket, region_name, evidence_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{1, "old-token", "https://folio.test/api", "6606", "", "", "", "bucket", "us-east-1", ""});
        // The version is marked as 1 so that Room runs the migrations from there instead of
        // treating the file as current.
        v1.setVersion(1);
        v1.close();

        ArtifactDao artifacts = open().getArtifactDao();
        // Id 1 is the row written before migration, so these reads show that the old data
        // survived.
        RoomArtifact old = first(artifacts.getById(1));
        assertEquals("/old.jpg", old.getEvidence());
        assertEquals(OffsetDateTime.parse("2018-12-24T08:00:00Z"), old.getCaptureDate());
        UploadMetadata oldMetadata = first(artifacts.getUploadMetadata(1));
        assertEquals("old-token", oldMetadata.getToken());
        // The pre-migration row has no student_url value and reads back as null.
        assertNull(oldMetadata.getStudentUrl());

        RoomArtifact captured = new RoomArtifact("/new.mp4", true, RoomArtifactState.IN_PROGRESS, "we built a bridge",
                "/new.m4a", "Bridge", T1, null, "video/mp4");
        long id = artifacts.insertAll(captured)[0];
        assertEquals(captured, first(artifacts.getById(id)));
        // The id is checked on its own; it is copied onto captured only below.
        assertEquals(id, first(artifacts.getById(id)).getArtifactId());

        // update matches rows by primary key, so the inserted id must be set on the object first.
        captured.setArtifactId(id);
        captured.setState(RoomArtifactState.READY);
        captured.setUploadRequestDate(T2);
        artifacts.update(captured);
        // Metadata is inserted only after its artifact row exists, because artifact_fk references
        // that row.
        db.getUploadMetadataDao().insert(metadata(id));
        assertEquals(captured, first(artifacts.getById(id)));
        assertEquals(metadata(id), first(artifacts.getUploadMetadata(id)));

        EvidenceDaoBase evidence = db.getEvidenceDao();
        // Version 1 had no evidence table, so this insert and the read that follows show that the
        // migration created it.
        evidence.insertEvidence(new Evidence("ev-1", "6606", "user-7", T3, "Bridge", true, false,
                "https://folio.test/evidence/1", RoomArtifactState.UPLOADING, null, false));
        List<Evidence> stored = first(evidence.observeEvidenceByUser("user-7"));
        assertEquals(1, stored.size());
        assertEquals("ev-1", stored.get(0).getEvidenceId());
        assertEquals(T3, stored.get(0).getCreatedAt());
        assertEquals(RoomArtifactState.UPLOADING, stored.get(0).getContentState());
        assertTrue(stored.get(0).isApproved());
    }

    @Test
    public void queriesSelectTheirRowsAndPendingGivesTheOldestReadyWithMetadata() {
        ArtifactDao artifacts = open().getArtifactDao();
        // /p1 stays IN_PROGRESS with no request date.
        long inProgress = artifacts.insertAll(artifact("/p1", true, RoomArtifactState.IN_PROGRESS, null))[0];
        long ready = artifacts.insertAll(artifact("/p2", true, RoomArtifactState.IN_PROGRESS, T3))[0];
        // setState takes the stored text, not the enum, so the state is first converted with
        // RoomArtifactStateConverter.toDbString.
        artifacts.setState(ready, RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.READY));
        artifacts.insertAll(artifact("/p3", true, RoomArtifactState.FAILED, null));
        long sharedOlder = artifacts.insertAll(artifact("/s1", false, RoomArtifactState.READY, T2))[0];
        artifacts.insertAll(artifact("/s2", false, RoomArtifactState.READY, T1));
        // Only /p2 and /s1 get upload metadata; /s2 and the other rows have none.
        db.getUploadMetadataDao().insert(metadata(ready), metadata(sharedOlder));

        // getAll lists only the personal rows, in reverse insertion order; the shared /s1 and /s2
        // are absent.
        assertEquals(List.of("/p3", "/p2", "/p1"), paths(first(artifacts.getAll())));
        // getAllNotUploaded keeps only the personal READY row.
        assertEquals(List.of("/p2"), paths(first(artifacts.getAllNotUploaded())));
        // Of the three personal rows, only /p1 is returned; the FAILED /p3 and the READY /p2 are
        // not.
        assertEquals(List.of("/p1"), paths(first(artifacts.getAllSorted())));
        assertEquals(inProgress, first(artifacts.getAllSorted()).get(0).getArtifactId());

        // /s2 is older still but has no upload metadata.
        assertEquals("/s1", first(artifacts.getAllPending()).getEvidence());
        // Once /s1 is marked uploaded it is no longer pending, so the next READY row with
        // metadata, /p2 at T3, takes its place.
        artifacts.markUploaded(sharedOlder);
        assertEquals("/p2", first(artifacts.getAllPending()).getEvidence());
    }

    @Test
    public void savingAnUploadedArtifactRemovesItsRowMetadataAndFilesAndTellsSubscribers() throws Exception {
        ArtifactDao artifacts = open().getArtifactDao();
        // Real files in the app's files directory, so the test can see them being deleted.
        File media = new File(context.getFilesDir(), "capture.jpg");
        File recording = new File(context.getFilesDir(), "reflection.m4a");
        assertTrue(media.createNewFile());
        assertTrue(recording.createNewFile());
        // The artifact carries both a media path and a reflection recording path; both files are
        // expected to be removed.
        RoomArtifact artifact = new RoomArtifact(media.getPath(), true, RoomArtifactState.UPLOADING, null,
                recording.getPath(), null, T1, T2, "image/jpeg");
        long id = artifacts.insertAll(artifact)[0];
        artifact.setArtifactId(id);
        db.getUploadMetadataDao().insert(metadata(id));
        // A second row without metadata, which must survive the save.
        long kept = artifacts.insertAll(artifact("/other.jpg", true, RoomArtifactState.IN_PROGRESS, null))[0];

        ArtifactRepository repository = new ArtifactRepository(artifacts);
        List<RoomArtifact> heard = new ArrayList<>();
        // Subscribed before the save so that the emission saveArtifact triggers is caught.
        repository.getUploadedArtifacts().subscribe(heard::add);
        repository.saveArtifact(artifact);

        // The files go last, on the DAO's own thread.
        for (int i = 0; i < 250 && recording.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(media.exists());
        assertFalse(recording.exists());
        // Only the unrelated row remains, with its original id.
        assertEquals(List.of("/other.jpg"), paths(first(artifacts.getAll())));
        assertEquals(kept, first(artifacts.getAll()).get(0).getArtifactId());
        // A raw query counts every remaining metadata row, not just those of one artifact id.
        try (Cursor rows = db.query("SELECT * FROM upload_metadata", null)) {
            assertEquals(0, rows.getCount());
        }
        // heard is filled only after queued main-looper work runs, so the looper is drained first.
        ShadowLooper.idleMainLooper();
        // The subscriber received exactly the saved artifact, once.
        assertEquals(List.of(artifact), heard);
    }

    @Test
    public void evidenceStatusUpdatesAndUnavailableFlag() {
        EvidenceDaoBase evidence = open().getEvidenceDao();
        evidence.insertEvidence(new Evidence("ev-1", "6606", "user-7", T1, "Bridge", false, false,
                "https://folio.test/evidence/1", RoomArtifactState.UPLOADING, null, false));
        evidence.insertEvidence(new Evidence("ev-2", "6606", "user-7", T2, "Tower", false, false,
                "https://folio.test/evidence/2", RoomArtifactState.UPLOADING, null, false));
        evidence.insertEvidence(new Evidence("ev-3", "6606", "user-8", T3, "Boat", false, false,
                "https://folio.test/evidence/3", RoomArtifactState.UPLOADING, null, false));

        // Only ev-1 is flagged as unavailable.
        evidence.markEvidenceUnavailable("ev-1");
        List<Evidence> stored = first(evidence.observeEvidenceByUser("user-7"));
        // Newest first, only this user's.
        assertEquals(2, stored.size());
        assertEquals("ev-2", stored.get(0).getEvidenceId());
        // ev-1 has the oldest creation time, T1, so it sorts last and carries the unavailable
        // flag.
        assertTrue(stored.get(1).isNotAvailable());

        // The two 1 arguments read back as approved and shared-with-instructor true; the update
        // also clears the unavailable flag and records T3 as the fetch time.
        evidence.updateEvidenceStatus("ev-1", 1, 1, RoomArtifactState.COMPLETED, T3);
        // Index 1 is still ev-1, because ordering follows creation time and not updates.
        Evidence updated = first(evidence.observeEvidenceByUser("user-7")).get(1);
        assertFalse(updated.isNotAvailable());
        assertTrue(updated.isApproved());
        assertTrue(updated.isSharedWithInstructor());
        assertEquals(RoomArtifactState.COMPLETED, updated.getContentState());
        assertEquals(T3, updated.getStatusLastFetched());
    }
}
