/*
 * Drives the evidence status screen against a stub school server that is started once for the
 * class and stopped after it. The first test signs in and marks one captured artifact ready, so
 * the upload flow writes an evidence row. It then puts more rows straight into the DAO, opens the
 * screen and reads each row by binding the adapter itself. Status labels are checked only after
 * the screen's refresh request has reached the server. The second test opens the screen without
 * signing in and expects a dialog.
 */
package com.obvelor.mobile.folio.app;

import static com.obvelor.mobile.folio.app.UploadFlow.capture;
import static com.obvelor.mobile.folio.app.UploadFlow.idleUntil;
import static com.obvelor.mobile.folio.app.UploadFlow.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.auth0.android.jwt.JWT;
import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.model.room.Evidence;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.OffsetDateTime;

/** The evidence status list: the user's uploaded work, its status and upload time, refreshed from the school. */
@RunWith(RobolectricTestRunner.class)
public class EvidenceStatusListActivityTest {
    /**
     * Shared by both tests and by the row helper, which builds each evidence URL from its url().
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

    /** Title -> "status | upload time" of each row of the list, as its adapter draws it. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> rows(EvidenceStatusListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.listview);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is made and bound for every position, with view type 0, so a row
            // counts even if the list has not laid it out; rows that share a title collapse into
            // one map entry.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            TextView title = row.itemView.findViewById(R.id.titleView);
            TextView status = row.itemView.findViewById(R.id.statusView);
            TextView date = row.itemView.findViewById(R.id.dateView);
            // The assertions split this value on " | " to get the status alone, since the date
            // text varies.
            rows.put(title.getText().toString(), status.getText() + " | " + date.getText());
        }
        return rows;
    }

    /**
     * Builds a row for org unit "6606" whose evidence URL points at the stub server under the
     * row's title; daysAgo moves the first timestamp back, and approved, state and unavailable
     * choose the status the screen should draw.
     */
    private static Evidence row(String title, String user, int daysAgo, boolean approved, RoomArtifactState state, boolean unavailable) {
        return new Evidence(title, "6606", user, OffsetDateTime.now().minusDays(daysAgo), title,
                approved, true, school.url() + "/folio/api/evidence/" + title, state, OffsetDateTime.now(), unavailable);
    }

    @Test
    public void listsTheUsersWorkWithItsStatusRefreshedFromTheSchool() throws Exception {
        UploadFlow.signIn(school);
        RoomArtifact volcano = capture("Volcano", RoomArtifactState.IN_PROGRESS, false);
        CourseSelectionActivity courses = new CourseSelectionActivity();
        FolioApp.Companion.getAppComponent().inject(courses);
        // Marking the captured artifact ready for org unit "6606" is what produces the user's
        // first evidence row, awaited below.
        courses.uploadMetadataWrangler.setArtifactsReady(new long[] {volcano.getArtifactId()}, "6606", null);

        EvidenceStatusListActivity graph = new EvidenceStatusListActivity();
        FolioApp.Companion.getAppComponent().inject(graph);
        // The key comes from the activity's own status helper applied to the signed-in access
        // token, so the DAO queries below see this user's rows.
        String user = graph.getEvidenceStatusHelper().buildUserKey(
                new JWT(graph.oAuth2TokenProvider.getAccessToken().blockingGet().getAccessToken()));
        // Waits until marking Volcano ready has produced exactly one row for this user.
        idleUntil(() -> onWorker(() -> graph.evidenceDao.observeEvidenceByUser(user).blockingFirst()).size() == 1);
        // Four fresh rows for this user cover approved, failed, in progress and unavailable; one
        // is 40 days old and settled; one belongs to another user. The user then has 6 rows, and 5
        // once the old one is cleaned up. The screen shows Volcano plus the four fresh rows, also
        // 5.
        onWorker(() -> graph.evidenceDao.insertEvidence(
                row("Tree", user, 0, true, RoomArtifactState.COMPLETED, false),
                row("Lake", user, 0, false, RoomArtifactState.FAILED, false),
                row("Moss", user, 0, false, RoomArtifactState.IN_PROGRESS, false),
                row("Fern", user, 0, false, RoomArtifactState.COMPLETED, true),
                row("Old", user, 40, true, RoomArtifactState.COMPLETED, false),
                row("Other", "someone.else", 0, true, RoomArtifactState.COMPLETED, false)));

        EvidenceStatusListActivity screen = Robolectric.setupActivity(EvidenceStatusListActivity.class);
        // Five rows are not enough on their own: the stub must also have answered a summary
        // request, so the statuses come from the server.
        idleUntil(() -> rows(screen).size() == 5 && school.requests().stream()
                .anyMatch(line -> line.matches("GET /folio/api/evidence/[^/]+/mini 200")));
        Map<String, String> rows = rows(screen);
        // Only the prefix is checked, because the upload time follows it.
        assertTrue(rows.get("Volcano"), rows.get("Volcano").startsWith("Awaiting approval | Uploaded "));
        assertTrue(rows.get("Tree"), rows.get("Tree").startsWith("Approved | Uploaded "));
        assertEquals("Failed", rows.get("Lake").split(" \\| ")[0]);
        assertEquals("In progress", rows.get("Moss").split(" \\| ")[0]);
        assertEquals("Not available", rows.get("Fern").split(" \\| ")[0]);
        // The old settled row is cleaned up.
        idleUntil(() -> onWorker(() -> graph.evidenceDao.observeEvidenceByUser(user).blockingFirst()).size() == 5);
    }

    @Test
    public void withoutAnAccountOffersToTryAgain() throws Exception {
        // This test does not sign in, so the screen has no account to refresh with.
        Robolectric.setupActivity(EvidenceStatusListActivity.class);
        // The dialog can be posted later than setup, so the test waits for it before asserting.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
