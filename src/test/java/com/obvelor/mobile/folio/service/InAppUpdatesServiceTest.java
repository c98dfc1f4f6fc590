/*
 * Checks InAppUpdatesService against Play Core's FakeAppUpdateManager. An update the store offers
 * is published through getUpdateAvailable. A finished flexible download raises a notification with
 * an install action. After deferUpdate, a new service over the same store offers nothing. The main
 * looper is idled after each step so that the store's callbacks and the service's reactions run.
 */
package com.obvelor.mobile.folio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdatesServiceTest {

    @Test
    public void offeredUpdateIsDownloadedAndAnnouncedUntilTheUserDefers() {
        Application app = RuntimeEnvironment.getApplication();
        FakeAppUpdateManager store = new FakeAppUpdateManager(app);
        // 2 is the version code the fake store offers.
        store.setUpdateAvailable(2);
        InAppUpdatesService service = new InAppUpdatesService(app, store);
        shadowOf(Looper.getMainLooper()).idle();
        AppUpdateInfo offered = service.getUpdateAvailable().getValue();
        assertNotNull(offered);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fake accepts the user and download steps only after an update flow has been started.
        store.startUpdateFlowForResult(offered, AppUpdateType.FLEXIBLE, activity, 0);
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        // Notification 0 is the one posted for the completed download.
        Notification downloaded = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(downloaded);
        // The first action's PendingIntent wraps an intent with the app's install-update action.
        assertEquals("com.obvelor.mobile.folio.INSTALL_UPDATE",
                shadowOf(downloaded.actions[0].actionIntent).getSavedIntent().getAction());
        // Targets from Android 12 on must say whether the PendingIntent is mutable.
        assertTrue((shadowOf(downloaded.actions[0].actionIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        // The deferral outlasts this service: a new instance created afterwards publishes no
        // update, even though the store still offers version 2.
        service.deferUpdate();
        InAppUpdatesService later = new InAppUpdatesService(app, store);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(later.getUpdateAvailable().getValue());
    }
}
