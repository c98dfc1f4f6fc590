/*
 * Robolectric tests of the reflection screen for a stored artifact: loading its image or video,
 * saving a typed title and text and a recorded audio take, playing that take back, and moving on
 * to course selection. Artifacts are real files in the app's files directory, with rows inserted
 * on a worker through the shared graph's DAO. idleUntil polls because media loading and saving
 * finish asynchronously. The record button's content description shows its current state, and the
 * tests wait on it.
 */
package com.obvelor.mobile.folio.app;

import static com.obvelor.mobile.folio.app.UploadFlow.graph;
import static com.obvelor.mobile.folio.app.UploadFlow.idleUntil;
import static com.obvelor.mobile.folio.app.UploadFlow.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.host.HostRecorder;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.threeten.bp.OffsetDateTime;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostRecorder.class)
public class BYODReflectionActivityTest {
    private Application app;
    private ArtifactDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so the record button can record audio.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        dao = graph().artifactDao;
    }

    /**
     * Writes a small real JPEG whatever the name and MIME type, stores an in-progress row for it,
     * and copies the generated id back onto the object.
     */
    private RoomArtifact stored(String name, String mimeType) throws Exception {
        File media = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(media)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RoomArtifact artifact = new RoomArtifact(media.getPath(), true, RoomArtifactState.IN_PROGRESS, null, null, null,
                OffsetDateTime.now(), null, mimeType);
        // insertAll returns the new row ids; the first one belongs to this artifact.
        artifact.setArtifactId(onWorker(() -> dao.insertAll(artifact)[0]));
        return artifact;
    }

    private static void waitOverHalfASecond() throws InterruptedException {
        // Taps within 600 ms (wall clock) of starting a recording are ignored.
        Thread.sleep(700);
    }

    @Test
    public void reflectionIsSavedAndUploadGoesOnToCourseSelection() throws Exception {
        RoomArtifact artifact = stored("photo.jpg", "image/jpeg");
        ActivityController<BYODReflectionActivity> controller = Robolectric.buildActivity(BYODReflectionActivity.class,
                BYODReflectionActivity.IntentFactory.createIntent(app, artifact)).setup();
        BYODReflectionActivity activity = controller.get();
        ImageView image = activity.findViewById(R.id.artifact_image);
        // The image is decoded asynchronously, so the test waits for it before typing.
        idleUntil(() -> image.getDrawable() != null);

        ((EditText) activity.findViewById(R.id.artifact_title)).setText("Volcano");
        ((EditText) activity.findViewById(R.id.start_writing)).setText("It erupts\nand smokes");
        ImageView record = activity.findViewById(R.id.record_button);
        record.performClick();
        // Sleeps so that the stopping tap is not ignored.
        waitOverHalfASecond();
        record.performClick();
        String firstTake = activity.getString(R.string.tap_to_play_recording_description);
        // After one take, the button offers playback.
        assertEquals(firstTake, record.getContentDescription());
        // Play, then stop.
        record.performClick();
        idleUntil(() -> activity.getString(R.string.tap_to_stop_playback_description).equals(record.getContentDescription()));
        record.performClick();
        idleUntil(() -> firstTake.equals(record.getContentDescription()));
        // Record again (long press) replaces the take.
        record.performLongClick();
        waitOverHalfASecond();
        // Stops the second take.
        record.performClick();

        // Pausing saves the reflection; the query waits for the row whose recording has been set.
        controller.pause();
        RoomArtifact saved = onWorker(() -> dao.getById(artifact.getArtifactId())
                .filter(row -> row.getReflectionRecording() != null).blockingFirst());
        assertEquals("Volcano", saved.getReflectionTitle());
        // The newline is stored escaped as a backslash and n; the reopened screen below turns it
        // back into a line break.
        assertEquals("It erupts\\nand smokes", saved.getReflectionText());
        // The recording is kept in the app's files directory and is not empty.
        assertEquals(app.getFilesDir().getPath(), new File(saved.getReflectionRecording()).getParent());
        assertTrue(new File(saved.getReflectionRecording()).length() > 0);

        // After a pause the saved take still plays.
        controller.resume();
        // After resume, playback uses the saved take.
        record.performClick();
        idleUntil(() -> activity.getString(R.string.tap_to_stop_playback_description).equals(record.getContentDescription()));
        shadowOf(activity).clickMenuItem(R.id.menu_item_upload);
        // Upload starts course selection for a result.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CourseSelectionActivity.class.getName(), next.getComponent().getClassName());

        // Opened again, the text shows its line break.
        BYODReflectionActivity reopened = Robolectric.buildActivity(BYODReflectionActivity.class,
                BYODReflectionActivity.IntentFactory.createIntent(app, saved)).setup().get();
        EditText text = reopened.findViewById(R.id.start_writing);
        idleUntil(() -> text.getText().toString().equals("It erupts\nand smokes"));
    }

    @Test
    public void theScreenCanBeLeftBeforeTheWorkHasLoaded() {
        RoomArtifact missing = new RoomArtifact(new File(app.getFilesDir(), "gone.jpg").getPath(), true, RoomArtifactState.IN_PROGRESS,
                null, null, null, OffsetDateTime.now(), null, "image/jpeg");
        // A missing media file must not prevent a full pause, stop and destroy before loading
        // ends.
        Robolectric.buildActivity(BYODReflectionActivity.class, BYODReflectionActivity.IntentFactory.createIntent(app, missing))
                .setup().pause().stop().destroy();
    }

    @Test
    public void videoIsPlayedInThePlayer() throws Exception {
        RoomArtifact artifact = stored("clip.mp4", "video/mp4");
        BYODReflectionActivity activity = Robolectric.buildActivity(BYODReflectionActivity.class,
                BYODReflectionActivity.IntentFactory.createIntent(app, artifact)).setup().get();
        PlayerView video = activity.findViewById(R.id.artifact_video);
        // Passes once the player has been attached to the video view.
        idleUntil(() -> video.getPlayer() != null);
    }
}
