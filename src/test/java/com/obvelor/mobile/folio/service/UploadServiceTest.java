/*
 * Runs uploads end to end against the local SchoolServer, which is started once for the class.
 * Each test signs in or builds a passcard, captures or queues a photo, and has it marked ready. It
 * then polls with idleUntil while background work runs, reading the server's request log and
 * stored objects to confirm what arrived. Evidence rows are looked up in Room by the user key
 * built from the token. One test swaps the global RxJava error handler to catch the failure raised
 * by the background upload.
 */
package com.obvelor.mobile.folio.service;

import static com.obvelor.mobile.folio.app.UploadFlow.capture;
import static com.obvelor.mobile.folio.app.UploadFlow.idleUntil;
import static com.obvelor.mobile.folio.app.UploadFlow.onWorker;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.auth0.android.jwt.JWT;
import com.obvelor.mobile.folio.app.CourseSelectionActivity;
import com.obvelor.mobile.folio.app.EvidenceStatusListActivity;
import com.obvelor.mobile.folio.app.HopperActivity;
import com.obvelor.mobile.folio.app.UploadFlow;
import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.domain.AuthTokenException;
import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.model.room.Evidence;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.util.UploadDataWrangler;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upload service, started with the app, sending work marked ready to the school stand-in and its S3 store. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    private static SchoolServer school;

    @BeforeClass
    public static void startSchool() throws Exception {
        school = SchoolServer.start(Paths.get("stubs/host/school.json"), 0);
    }

    @AfterClass
    public static void stopSchool() {
        school.stop();
    }

    /** The stored object whose PUT the stand-in answered, by the uploaded file's name. */
    private static byte[] uploaded(String fileName) {
        for (String line : school.requests()) {
            // Log lines look like PUT /folio-evidence/key 200; the first successful PUT whose key
            // ends with the file name is used.
            if (line.startsWith("PUT /folio-evidence/") && line.endsWith("/" + fileName + " 200")) {
                // The key is the text between the bucket prefix and the status suffix; for
                // example, PUT /folio-evidence/a/b.jpg 200 gives a/b.jpg.
                String key = line.substring("PUT /folio-evidence/".length(), line.length() - " 200".length());
                return school.object("folio-evidence", key);
            }
        }
        // null means no such upload has happened yet, so idleUntil keeps waiting.
        return null;
    }

    @Test
    public void uploadsTheEvidenceAndItsReflectionCreatesTheEvidenceAndKeepsItsRow() throws Exception {
        UploadFlow.signIn(school);
        // This capture has a reflection recording file, which is read below along with the photo.
        RoomArtifact volcano = capture("Volcano", RoomArtifactState.IN_PROGRESS, true);
        // Read now: once uploaded, the artifact and its files are removed.
        byte[] photoBytes = Files.readAllBytes(Paths.get(volcano.getEvidence()));
        byte[] voiceBytes = Files.readAllBytes(Paths.get(volcano.getReflectionRecording()));
        CourseSelectionActivity screen = new CourseSelectionActivity();
        FolioApp.Companion.getAppComponent().inject(screen);
        // The screen's injected wrangler marks artifacts ready, so the upload runs with the app's
        // own component graph.
        screen.uploadMetadataWrangler.setArtifactsReady(new long[] {volcano.getArtifactId()}, "6606", null);

        String photo = Paths.get(volcano.getEvidence()).getFileName().toString();
        String voice = Paths.get(volcano.getReflectionRecording()).getFileName().toString();
        // Both objects must arrive before the bytes are compared, since the PUTs run in the
        // background.
        idleUntil(() -> uploaded(photo) != null && uploaded(voice) != null);
        assertArrayEquals(photoBytes, uploaded(photo));
        assertArrayEquals(voiceBytes, uploaded(voice));

        EvidenceStatusListActivity evidenceScreen = new EvidenceStatusListActivity();
        FolioApp.Companion.getAppComponent().inject(evidenceScreen);
        // The user key is built from the signed-in access token, the same key the evidence rows
        // are stored under.
        String userKey = evidenceScreen.getEvidenceStatusHelper().buildUserKey(
                new JWT(evidenceScreen.oAuth2TokenProvider.getAccessToken().blockingGet().getAccessToken()));
        // Polls until exactly one evidence row exists for this user.
        idleUntil(() -> onWorker(() -> evidenceScreen.evidenceDao.observeEvidenceByUser(userKey).blockingFirst()).size() == 1);
        Evidence evidence = onWorker(() -> evidenceScreen.evidenceDao.observeEvidenceByUser(userKey).blockingFirst()).get(0);
        assertEquals("Volcano", evidence.getTitle());
        assertEquals("6606", evidence.getOrgUnitId());
        assertTrue(evidence.getEvidenceUrl(), evidence.getEvidenceUrl().startsWith(school.url() + "/folio/api/evidence/"));
        // Evidence creation is a POST to a location-specific endpoint, whatever location id the
        // server chose.
        assertTrue(school.requests().stream().anyMatch(line -> line.matches("POST /folio/api/locations/[^/]+/evidence 200")));

        HopperActivity graph = UploadFlow.graph();
        // The test waits until the local artifact table is empty.
        idleUntil(() -> onWorker(() -> graph.artifactDao.getAll().blockingFirst()).isEmpty());
    }

    @Test
    public void aTokenAnswerWithoutATokenLeavesTheEarlierUploadDataInPlace() throws Exception {
        UploadFlow.signIn(school);
        RoomArtifact leaf = capture("Leaf", RoomArtifactState.IN_PROGRESS, false);
        // The service is created only for its DAOs; its onHandleIntent is never run here.
        ArtifactMigrationService daos = Robolectric.buildService(ArtifactMigrationService.class).create().get();
        // Earlier upload data with the token earlier, which must survive the failed token fetch.
        UploadMetadata earlier = new UploadMetadata(leaf.getArtifactId(), "earlier", school.url(), "6606");
        onWorker(() -> {
            daos.uploadMetadataDao.insert(earlier);
            return true;
        });
        // A provider whose answer is an OAuth2AccessToken built from 3600 and null, a token
        // response that carries no token.
        TokenProvider noToken = new TokenProvider() {
            @Override
            public void clearToken() {
            }

            @Override
            public Single<OAuth2AccessToken> getAccessToken() {
                return Single.just(new OAuth2AccessToken("3600", null));
            }
        };
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The failure reaches RxJavaPlugins, so a global handler records it; the finally block
        // resets the handler so later tests get the default behaviour.
        RxJavaPlugins.setErrorHandler(failure::set);
        try {
            new UploadDataWrangler(noToken, daos.uploadMetadataDao, daos.artifactDao, UploadFlow.graph().folioClient)
                    .setArtifactReady(leaf.getArtifactId(), "6606", null);
            idleUntil(() -> failure.get() != null);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // The recorded error wraps an AuthTokenException.
        assertTrue(failure.get().getCause() instanceof AuthTokenException);
        // The stored metadata row equals the earlier one, so nothing overwrote it.
        assertEquals(earlier, daos.artifactDao.getUploadMetadata(leaf.getArtifactId()).timeout(5, TimeUnit.SECONDS).blockingFirst());
    }

    @Test
    public void aClassroomSubmissionWithItsPasscardGoesThroughTheQueueAndMigrationToTheSchool() throws Exception {
        // Passcard for course 6606 and id 201, which is Wanda's student id in the course data; it
        // also serves as the submission token.
        String passcard = school.passcard("6606", "201");
        File photo = File.createTempFile("leaf", ".jpg");
        Files.write(photo.toPath(), "Wanda's leaf".getBytes());
        // The org unit is parsed from the class code JSON the server gives for course 6606.
        FolioSubmission submission = new FolioSubmission(passcard, OrgUnit.Companion.fromJson(school.classCode("6606")));
        submission.setUploadFile(new FilePath(photo.getPath()));
        // The capture screens add to the app's queue; its listener starts the migration.
        ArtifactMigrationService migration = Robolectric.buildService(ArtifactMigrationService.class).create().get();
        migration.artifactUploadQueue.add(submission);
        // Adding to the queue made its listener record a start of the migration service, and that
        // intent is handed to onHandleIntent on a separate thread.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Thread worker = new Thread(() -> migration.onHandleIntent(started));
        worker.start();
        worker.join(10000);

        idleUntil(() -> uploaded(photo.getName()) != null);
        assertArrayEquals("Wanda's leaf".getBytes(), uploaded(photo.getName()));
        EvidenceStatusListActivity evidenceScreen = new EvidenceStatusListActivity();
        FolioApp.Companion.getAppComponent().inject(evidenceScreen);
        // Evidence is keyed by the passcard's user, so the lookup uses the passcard and not a
        // signed-in account.
        String wanda = evidenceScreen.getEvidenceStatusHelper().buildUserKey(new JWT(passcard));
        idleUntil(() -> onWorker(() -> evidenceScreen.evidenceDao.observeEvidenceByUser(wanda).blockingFirst()).size() == 1);
        assertEquals("6606", onWorker(() -> evidenceScreen.evidenceDao.observeEvidenceByUser(wanda).blockingFirst()).get(0).getOrgUnitId());
    }
}
