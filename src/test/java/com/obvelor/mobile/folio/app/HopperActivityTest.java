package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.threeten.bp.OffsetDateTime;

@RunWith(RobolectricTestRunner.class)
public class HopperActivityTest {
    @Test
    public void showsTheCapturedWork() throws Exception {
        HopperActivity services = new HopperActivity();
        FolioApp.Companion.getAppComponent().inject(services);
        File photo = File.createTempFile("photo", ".jpg");
        RoomArtifact artifact = new RoomArtifact(photo.getPath(), true, RoomArtifactState.COMPLETED, "text", null,
                "Volcano", OffsetDateTime.now(), null, "image/jpeg");
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> services.artifactDao.insertAll(artifact)).get();
        ActivityController<HopperActivity> controller = Robolectric.buildActivity(HopperActivity.class).setup();
        HopperActivity hopper = controller.get();
        RecyclerView grid = hopper.findViewById(R.id.listview);
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        View card = grid.getChildAt(0);
        assertEquals("Volcano", ((TextView) card.findViewById(R.id.item_title)).getText().toString());
    }
}
