/*
 * Checks the hopper grid against artifacts captured through UploadFlow, finding each card through
 * the adapter's position for its artifact. The first test covers what a card shows for settled and
 * uploading work, audio playback of a reflection, the edit, upload and delete actions, and the
 * snackbar raised when an upload is saved. The second signs in to a stub school server and uses
 * the upload-all control on the item count. It then changes the work through the DAO to check that
 * the count follows while course selection is not opened again, and ends with the portfolio
 * button's browser intent. Asynchronous steps are awaited with idleUntil before the assertions
 * that need them.
 */
package com.obvelor.mobile.folio.app;

import static com.obvelor.mobile.folio.app.UploadFlow.capture;
import static com.obvelor.mobile.folio.app.UploadFlow.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.widget.ArtifactAdapter;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The hopper: the grid of captured work and what the user does with it. */
@RunWith(RobolectricTestRunner.class)
public class HopperActivityTest {
    private static RecyclerView grid(HopperActivity hopper) {
        return hopper.findViewById(R.id.listview);
    }

    /**
     * The card must be laid out, because findViewHolderForAdapterPosition gives null for a
     * position with no attached holder.
     */
    private static View card(HopperActivity hopper, RoomArtifact artifact) {
        RecyclerView grid = grid(hopper);
        int position = ((ArtifactAdapter) grid.getAdapter()).indexOfArtifact(artifact);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * The drawable is compared by identity below to detect the play/stop toggle.
     */
    private static Drawable playIcon(View card) {
        return ((ImageView) card.findViewById(R.id.image_play)).getDrawable();
    }

    /**
     * Takes the next started intent, removing it, so each call returns a later one;
     * peekNextStartedActivity, used in the second test, leaves it in place.
     */
    private static Intent started(HopperActivity hopper) {
        return shadowOf(hopper).getNextStartedActivity();
    }

    /** Text shown in the hopper's snackbar, or null. */
    private static String snackbar(View view) {
        // Searches the view tree depth-first for the snackbar's text view; the first match wins,
        // and a tree with none gives null.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) return ((TextView) view).getText().toString();
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String text = snackbar(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    @Test
    public void showsTheWorkPlaysItsReflectionAndActsOnEachItem() throws Exception {
        // Volcano is captured with the third flag true, and its card shows the audio group and
        // plays a reflection recording below; River is READY.
        RoomArtifact volcano = capture("Volcano", RoomArtifactState.IN_PROGRESS, true);
        RoomArtifact river = capture("River", RoomArtifactState.READY, false);
        HopperActivity hopper = Robolectric.setupActivity(HopperActivity.class);
        // Two children means both cards are laid out, which card() needs.
        idleUntil(() -> grid(hopper).getChildCount() == 2);

        View card = card(hopper, volcano);
        assertEquals("Volcano", text(card, R.id.item_title));
        // Only the prefix is fixed, because the time of capture follows it.
        assertTrue(text(card, R.id.item_date).startsWith("Captured March 5, 2024 at "));
        assertEquals(View.GONE, card.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.audio_group).getVisibility());
        // A READY artifact draws as uploading: its progress bar shows, the more button is
        // invisible but still takes space, and there is no audio group.
        View uploading = card(hopper, river);
        assertEquals(View.VISIBLE, uploading.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, uploading.findViewById(R.id.button_more).getVisibility());
        assertEquals(View.GONE, uploading.findViewById(R.id.audio_group).getVisibility());

        // Play, then stop, the audio reflection.
        Drawable play = playIcon(card);
        // The first tap starts playback: the icon drawable changes, the player is set to play, and
        // its item is the artifact's recording file.
        card.findViewById(R.id.item_audio).performClick();
        assertNotSame(play, playIcon(card));
        assertTrue(HopperActivity.access$getPlayer$p(hopper).getPlayWhenReady());
        assertEquals(volcano.getReflectionRecording(),
                HopperActivity.access$getPlayer$p(hopper).getCurrentMediaItem().playbackProperties.uri.getPath());
        // The second tap stops playback: the original drawable returns, checked by identity, and
        // play-when-ready is off.
        card.findViewById(R.id.item_audio).performClick();
        assertSame(play, playIcon(card));
        assertFalse(HopperActivity.access$getPlayer$p(hopper).getPlayWhenReady());

        // Edit opens the reflection screen; upload opens course selection for this item.
        card.findViewById(R.id.item_image).performClick();
        // Tapping the image opens the reflection screen to edit the item.
        assertEquals(BYODReflectionActivity.class.getName(), started(hopper).getComponent().getClassName());
        ArtifactAdapter adapter = (ArtifactAdapter) grid(hopper).getAdapter();
        int position = adapter.indexOfArtifact(volcano);
        // The overflow menu is driven through the adapter's listener with a fake item rather than
        // opened on screen.
        adapter.createMenuItemListener(position).onMenuItemClick(new RoboMenuItem(R.id.upload));
        Intent upload = started(hopper);
        assertEquals(CourseSelectionActivity.class.getName(), upload.getComponent().getClassName());
        // Only this item's id is passed to course selection.
        assertArrayEquals(new long[] {volcano.getArtifactId()}, upload.getLongArrayExtra("CourseSelectionActivity.UUID"));

        // A finished upload is announced; a deleted item leaves the grid.
        UploadFlow.onWorker(() -> {
            // Saving River through the completion manager is what raises the snackbar; the lambda
            // returns a value because onWorker hands one back.
            hopper.uploadCompletionManager.saveArtifact(river);
            return true;
        });
        // The snackbar text names the saved artifact's title.
        idleUntil(() -> "River uploaded".equals(snackbar(hopper.getWindow().getDecorView())));
        // After Volcano is deleted, the grid is hidden in favour of the empty view, and its
        // evidence file is removed from storage.
        adapter.createMenuItemListener(adapter.indexOfArtifact(volcano)).onMenuItemClick(new RoboMenuItem(R.id.delete));
        idleUntil(() -> grid(hopper).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, hopper.findViewById(R.id.empty_view).getVisibility());
        assertFalse(Paths.get(volcano.getEvidence()).toFile().exists());
    }

    private static String count(HopperActivity hopper) {
        TextView count = hopper.findViewById(R.id.count);
        // The result is null both when the view is missing and when it or an ancestor is hidden,
        // so a hidden count reads as no count.
        return count == null || !count.isShown() ? null : count.getText().toString();
    }

    @Test
    public void uploadAllSendsThePendingWorkOnceAndThePortfolioButtonOpensTheBrowser() throws Exception {
        // The server is started inside the test so the finally block stops it even when an
        // assertion fails.
        SchoolServer school = SchoolServer.start(Paths.get("stubs/host/school.json"), 0);
        try {
            UploadFlow.signIn(school);
            RoomArtifact volcano = capture("Volcano", RoomArtifactState.IN_PROGRESS, false);
            // Both artifacts are counted, so the count reads 2.
            RoomArtifact river = capture("River", RoomArtifactState.COMPLETED, false);
            HopperActivity hopper = Robolectric.setupActivity(HopperActivity.class);
            idleUntil(() -> "2".equals(count(hopper)));

            ((View) hopper.findViewById(R.id.count).getParent()).performClick();
            // The upload-all control is the count's parent, and its start can come later; peek
            // waits for it without taking it, leaving it for started().
            idleUntil(() -> shadowOf(hopper).peekNextStartedActivity() != null);
            Intent uploadAll = started(hopper);
            assertEquals(CourseSelectionActivity.class.getName(), uploadAll.getComponent().getClassName());
            long[] ids = uploadAll.getLongArrayExtra("CourseSelectionActivity.UUID");
            // The ids are sorted because only which ids are sent is checked, not their order.
            java.util.Arrays.sort(ids);
            assertArrayEquals(new long[] {volcano.getArtifactId(), river.getArtifactId()}, ids);

            // Later changes to the work do not open course selection again; the count follows them,
            // and the upload-all item comes back after an empty grid hid it.
            HopperActivity graph = UploadFlow.graph();
            // Both artifacts are deleted through the DAO of an injected instance from UploadFlow,
            // not through the UI.
            UploadFlow.onWorker(() -> {
                graph.artifactDao.delete(volcano);
                graph.artifactDao.delete(river);
                return true;
            });
            // An empty grid hides the count.
            idleUntil(() -> count(hopper) == null);
            capture("Cloud", RoomArtifactState.IN_PROGRESS, false);
            // A new capture brings the count back, now at 1.
            idleUntil(() -> "1".equals(count(hopper)));
            // Nothing was started: none of these changes opened course selection a second time.
            assertEquals(null, shadowOf(hopper).peekNextStartedActivity());

            hopper.findViewById(R.id.button_portfolio).performClick();
            idleUntil(() -> shadowOf(hopper).peekNextStartedActivity() != null);
            Intent browser = started(hopper);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // The portfolio link is built from the stub server's address over https.
            assertEquals("https://" + school.address() + "/d2l/folio/main/Index", browser.getDataString());
        } finally {
            school.stop();
        }
    }
}
