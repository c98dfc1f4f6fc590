/*
 * Runs the course and student pickers against a SchoolServer that serves the data in
 * stubs/host/school.json. One server is shared by the class, and the failure test starts and
 * closes a second one of its own. UploadFlow helpers sign in, create captured artifacts, run DAO
 * reads through onWorker and idle the main looper until a condition holds. The first test marks
 * work ready in two ways: through a course with students, which needs a student pick, and through
 * one without students, applied to all remaining work. It then reads the stored upload metadata.
 * The second test makes the course load fail and expects only a retry dialog, with no stray RxJava
 * errors.
 */
package com.obvelor.mobile.folio.app;

import static com.obvelor.mobile.folio.app.UploadFlow.capture;
import static com.obvelor.mobile.folio.app.UploadFlow.idleUntil;
import static com.obvelor.mobile.folio.app.UploadFlow.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.UploadMetadata;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a course (and a student) for captured work, against the school stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseSelectionActivityTest {
    /**
     * Started once before the tests and stopped once after them, so both tests' helpers can reach
     * the same server.
     */
    private static SchoolServer school;

    @BeforeClass
    public static void startSchool() throws Exception {
        school = SchoolServer.start(Paths.get("stubs/host/school.json"), 0);
    }

    @AfterClass
    public static void stopSchool() {
        school.stop();
    }

    /** The screen's list (its only RecyclerView). */
    private static RecyclerView list(Activity activity) {
        // Searches from the window's decor view with no text, so the first RecyclerView met in
        // depth-first order is returned.
        return find(activity.getWindow().getDecorView(), RecyclerView.class, null);
    }

    /**
     * Depth-first, parent before children; with text given, a view of the type is cast to TextView
     * to compare, so text may only be used with TextView types. Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row showing the text, as a finger would. */
    private static void tap(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched, so a row scrolled out of view
        // ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, TextView.class, text) != null) {
                // The touch lands at the row's centre: a row at x 0 that is 400 px wide gives x
                // 200.
                float x = row.getX() + row.getWidth() / 2f;
                float y = row.getY() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // performClick follows the touch pair so the row's click listener runs, and idling
                // then lets its work finish.
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** Waits until the work is marked ready, then reads its upload metadata. */
    private static UploadMetadata readied(RoomArtifact artifact) throws InterruptedException {
        HopperActivity graph = UploadFlow.graph();
        // Polls until the artifact's id shows up among the not-uploaded rows, with the DAO read
        // run through onWorker, and only then reads its metadata.
        idleUntil(() -> onWorker(() -> graph.artifactDao.getAllNotUploaded().blockingFirst()).stream()
                .anyMatch(ready -> ready.getArtifactId() == artifact.getArtifactId()));
        return onWorker(() -> graph.artifactDao.getUploadMetadata(artifact.getArtifactId()).blockingFirst());
    }

    @Test
    public void picksACourseOrAStudentAndMarksTheWorkReady() throws Exception {
        // Uploading itself is another test's job.
        ((FolioApp) RuntimeEnvironment.getApplication()).uploadService.dispose();
        UploadFlow.signIn(school);
        // Two pieces in progress and one completed; the completed one must be readied as well by
        // the all-work pick later on.
        RoomArtifact volcano = capture("Volcano", RoomArtifactState.IN_PROGRESS, false);
        RoomArtifact river = capture("River", RoomArtifactState.IN_PROGRESS, false);
        RoomArtifact cloud = capture("Cloud", RoomArtifactState.COMPLETED, false);

        // One piece of work for a student of Grade 3 Science.
        CourseSelectionActivity courses = Robolectric.buildActivity(CourseSelectionActivity.class,
                CourseSelectionActivity.launcher.createIntentForUuid(RuntimeEnvironment.getApplication(), volcano.getArtifactId()))
                .setup().get();
        // Waits for the two course rows to appear before tapping.
        idleUntil(() -> list(courses).getChildCount() == 2);
        tap(list(courses), "Grade 3 Science");
        Intent pickStudent = shadowOf(courses).getNextStartedActivityForResult().intent;
        // The student picker is built from the very intent the course screen asked to start.
        StudentSelectionActivity students = Robolectric.buildActivity(StudentSelectionActivity.class, pickStudent).setup().get();
        idleUntil(() -> list(students).getChildCount() == 2);
        // Wanda's picture needs the token: Glide's module sends it.
        idleUntil(() -> school.requests().contains("GET /pics/wanda.jpg 200"));
        tap(list(students), "Arnold Perlstein");
        // Confirming returns the chosen student's URL, which the course screen receives, applies
        // to the work and then finishes.
        shadowOf(students).clickMenuItem(R.id.confirm_student_selection);
        assertTrue(students.isFinishing());
        Intent picked = shadowOf(students).getResultIntent();
        String arnold = picked.getStringExtra(StudentSelectionActivity.EXTRA_SELECTED_STUDENT_URL);
        assertTrue(arnold, arnold.endsWith("/folio/api/courses/6606/students/202"));
        shadowOf(courses).receiveResult(pickStudent, Activity.RESULT_OK, picked);
        assertTrue(courses.isFinishing());

        UploadMetadata forArnold = readied(volcano);
        assertEquals("6606", forArnold.getOrgUnitId());
        assertEquals(arnold, forArnold.getStudentUrl());
        assertEquals(school.url() + "/folio/api", forArnold.getServiceUrl());
        // The stored token has three dot-separated parts.
        assertTrue(forArnold.getToken().split("\\.").length == 3);

        // All the rest of the work for Art Club, which lists no students.
        CourseSelectionActivity all = Robolectric.buildActivity(CourseSelectionActivity.class,
                CourseSelectionActivity.launcher.createIntentForUuids(RuntimeEnvironment.getApplication(), new long[] {-1}))
                .setup().get();
        idleUntil(() -> list(all).getChildCount() == 2);
        tap(list(all), "Art Club");
        // No student picker starts for a course without students; the screen finishes at once with
        // RESULT_OK.
        assertNull(shadowOf(all).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
        // The remaining in-progress and completed work both get the second course, and neither has
        // a student URL.
        assertEquals("6607", readied(river).getOrgUnitId());
        assertNull(readied(cloud).getStudentUrl());
    }

    @Test
    public void aCourseLoadThatFailsOnlyOffersTheRetryDialog() throws Exception {
        // The retries' waits pass at once; requests run on this thread, in the order they are made.
        List<Throwable> undeliverable = new CopyOnWriteArrayList<>();
        // The TestScheduler replaces the computation scheduler, so retry delays pass only when
        // advanceTimeBy runs. The trampoline keeps io work on this thread, and the error handler
        // collects undeliverable errors instead of letting them crash the test.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setErrorHandler(undeliverable::add);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // Sign-in succeeds against this server, which is then stopped, so the course request
            // that follows fails.
            SchoolServer closing = SchoolServer.start(Paths.get("stubs/host/school.json"), 0);
            UploadFlow.signIn(closing);
            closing.stop();
            Robolectric.buildActivity(CourseSelectionActivity.class, CourseSelectionActivity.launcher
                    .createIntentForUuids(RuntimeEnvironment.getApplication(), new long[] {-1})).setup();
            // Ten minutes of scheduler time covers every retry wait, so the load gives up before
            // the dialog is checked.
            clock.advanceTimeBy(10, TimeUnit.MINUTES);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog retry = ShadowDialog.getLatestDialog();
            assertTrue(retry != null && retry.isShowing());
            // An empty list shows that no error escaped after the load gave up.
            assertEquals("[]", undeliverable.toString());
        } finally {
            // Reset in finally so the other tests get the default schedulers and error handler
            // even if an assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
