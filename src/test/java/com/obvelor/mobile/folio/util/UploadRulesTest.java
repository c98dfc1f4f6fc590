/*
 * Calls ArtifactErrorHandler.handleArtifactErrors with sources that fail the same way on every
 * call, then reads the artifact back from Room to check its state. Refusals fail the artifact on
 * the first call. Other errors are retried on a virtual clock before the artifact fails. Class
 * work keeps its state and gets a new request date. A second part seeds evidence rows and runs
 * EvidenceStatusHelper against the school server, which is shared by every test in the class. It
 * then checks which rows were refetched and which were deleted.
 */
package com.obvelor.mobile.folio.util;

import static com.obvelor.mobile.folio.app.UploadFlow.capture;
import static com.obvelor.mobile.folio.app.UploadFlow.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.app.EvidenceStatusListActivity;
import com.obvelor.mobile.folio.app.HopperActivity;
import com.obvelor.mobile.folio.app.UploadFlow;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.Evidence;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.OffsetDateTime;

/** The rules uploads and the evidence list rest on: which failures fail an artifact, retries, refresh and clean-up. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {
    private final HopperActivity graph = UploadFlow.graph();
    /**
     * The handler writes through this DAO and stored() reads through it too, so both see the same
     * rows.
     */
    private final ArtifactDao artifacts = graph.artifactDao;
    private final TelemetryController telemetry = graph.telemetryController;

    private static SchoolServer school;

    @BeforeClass
    public static void startSchool() throws Exception {
        school = SchoolServer.start(Paths.get("stubs/host/school.json"), 0);
    }

    @AfterClass
    public static void stopSchool() {
        school.stop();
    }

    @After
    public void resetSchedulers() {
        // Removes the computation scheduler hook that the retry test installs, so the virtual
        // clock does not leak into later tests.
        RxJavaPlugins.reset();
    }

    private RoomArtifact stored(RoomArtifact artifact) {
        // Reads the row again by id, because the handler changes the state in the database and not
        // in the captured object.
        return onWorker(() -> artifacts.getById(artifact.getArtifactId()).blockingFirst());
    }

    /** A call that fails the same way each time it is made; counts the calls. */
    private static Observable<String> failing(Throwable error, AtomicInteger calls) {
        // defer runs this block on every subscription, retries included, so calls counts every
        // attempt and not just the first.
        return Observable.defer(() -> {
            calls.incrementAndGet();
            return Observable.error(error);
        });
    }

    @Test
    public void refusedUploadsFailTheArtifactAtOnce() throws Exception {
        AmazonS3Exception denied = new AmazonS3Exception("Access Denied");
        denied.setStatusCode(403);
        // RetryInfo allows three retries, yet each refusal must stop after a single call. It must
        // also complete without values instead of erroring, and leave the artifact FAILED. Each
        // pass captures a new artifact so states do not carry over between passes.
        for (Throwable refusal : Arrays.asList(new CodedArgumentException("no", 401), new CodedArgumentException("no", 404), denied)) {
            RoomArtifact volcano = capture("Volcano", RoomArtifactState.READY, false);
            AtomicInteger calls = new AtomicInteger();
            onWorker(() -> ArtifactErrorHandler.handleArtifactErrors(failing(refusal, calls), "S3Upload", new RetryInfo(3, 4),
                    artifacts, volcano.getArtifactId(), true, telemetry).test().assertNoValues().assertComplete());
            assertEquals(1, calls.get());
            assertEquals(RoomArtifactState.FAILED, stored(volcano).getState());
        }
    }

    @Test
    public void otherFailuresAreRetriedAfterGrowingDelaysThenGiveUp() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler now resolves to the test clock, so retry delays elapse only
        // when advanceTimeBy moves it and no real time passes.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RoomArtifact mine = capture("Volcano", RoomArtifactState.READY, false);
        AtomicInteger calls = new AtomicInteger();
        // Room is used off the main thread, as the upload service does.
        onWorker(() -> {
            TestObserver<String> upload = ArtifactErrorHandler.handleArtifactErrors(failing(new IOException("offline"), calls),
                    "S3Upload", new RetryInfo(3, 4), artifacts, mine.getArtifactId(), true, telemetry).test();
            // Waits of 4, 16 and 64 seconds, then the fourth failure is final.
            for (int wait : new int[] {4, 16, 64}) {
                int before = calls.get();
                // Stopping one second short shows that no retry fires early. The final second then
                // triggers exactly one more call, so each delay is exact: 4, then 4×4=16, then
                // 16×4=64.
                clock.advanceTimeBy(wait - 1, TimeUnit.SECONDS);
                assertEquals(before, calls.get());
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                assertEquals(before + 1, calls.get());
            }
            // Unlike a refusal, an exhausted retry ends in the error itself.
            return upload.assertError(IOException.class);
        });
        // One first try plus three retries.
        assertEquals(4, calls.get());
        assertEquals(RoomArtifactState.FAILED, stored(mine).getState());

        // Work queued for a class (not personal) stays ready and goes to the back of the queue.
        RoomArtifact shared = capture("Class photo", RoomArtifactState.READY, false);
        // RetryInfo(0, 4) allows no retries, so the 503 reaches the subscriber. With the false
        // flag, the artifact keeps its state instead of failing.
        onWorker(() -> ArtifactErrorHandler.handleArtifactErrors(failing(new CodedArgumentException("busy", 503), new AtomicInteger()),
                "Artifact Create", new RetryInfo(0, 4), artifacts, shared.getArtifactId(), false, telemetry).test()
                .assertError(CodedArgumentException.class));
        assertEquals(RoomArtifactState.READY, stored(shared).getState());
        // The captured object still holds the date from capture time, so any rewrite of the stored
        // date passes this check, not only a later one.
        assertNotEquals(shared.getUploadRequestDate(), stored(shared).getUploadRequestDate());
    }

    private static Evidence evidence(String id, int daysOld, boolean approved, RoomArtifactState state,
            OffsetDateTime fetched, boolean unavailable, String url) {
        // The third argument is the user the list is later observed by. The upload date lies
        // daysOld days back, and id is passed twice.
        return new Evidence(id, "6606", "t.170", OffsetDateTime.now().minusDays(daysOld), id, approved, true, url, state,
                fetched, unavailable);
    }

    @Test
    public void theEvidenceListRefreshesOnlyStaleRowsAndDropsOldSettledOnes() throws Exception {
        UploadFlow.signIn(school);
        EvidenceStatusListActivity screen = new EvidenceStatusListActivity();
        FolioApp.Companion.getAppComponent().inject(screen);
        EvidenceStatusHelper helper = screen.getEvidenceStatusHelper();
        String token = screen.oAuth2TokenProvider.getAccessToken().blockingGet().getAccessToken();
        // The final assertion shows that the stub answers this path with 404.
        String missing = school.url() + "/folio/api/evidence/999/mini";
        // Expected outcomes: "gone" is recent, unapproved and never fetched, so it is refetched
        // and its 404 marks it unavailable. "checked" was fetched just now and "done" is approved,
        // so neither is refetched. The three old settled rows are deleted. "old awaiting" stays.
        List<Evidence> rows = Arrays.asList(
                evidence("gone", 0, false, RoomArtifactState.COMPLETED, null, false, missing),
                evidence("checked", 0, false, RoomArtifactState.COMPLETED, OffsetDateTime.now(), false, school.url() + "/checked"),
                evidence("done", 0, true, RoomArtifactState.COMPLETED, null, false, school.url() + "/done"),
                evidence("old approved", 31, true, RoomArtifactState.COMPLETED, OffsetDateTime.now(), false, missing),
                evidence("old failed", 31, false, RoomArtifactState.FAILED, OffsetDateTime.now(), false, missing),
                evidence("old unavailable", 31, false, RoomArtifactState.COMPLETED, OffsetDateTime.now(), true, missing),
                evidence("old awaiting", 31, false, RoomArtifactState.COMPLETED, OffsetDateTime.now(), false, missing));
        onWorker(() -> screen.evidenceDao.insertEvidence(rows.toArray(new Evidence[0])));

        helper.refetchEvidencePieces(rows, token);
        helper.deleteStaleEvidence(rows);
        // The result is polled instead of asserted straight away, so the refetch and the deletion
        // may finish on other threads.
        UploadFlow.idleUntil(() -> {
            List<String> left = new ArrayList<>();
            for (Evidence row : onWorker(() -> screen.evidenceDao.observeEvidenceByUser("t.170").blockingFirst())) {
                left.add(row.getEvidenceId() + (row.isNotAvailable() ? " unavailable" : ""));
            }
            // Sorting makes the comparison independent of the order in which the DAO returns rows.
            left.sort(null);
            return left.equals(Arrays.asList("checked", "done", "gone unavailable", "old awaiting"));
        });
        // Only the stale row was asked for; the fresh and the settled ones were not.
        assertEquals(Arrays.asList("GET /folio/api/evidence/999/mini 404"), school.requests().stream()
                .filter(line -> !line.contains(" /d2l/")).collect(Collectors.toList()));
    }
}
