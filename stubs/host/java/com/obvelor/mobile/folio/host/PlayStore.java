/*
 * Host-side stand-in for the Play Store's in-app update service in runs and tests: a Robolectric
 * shadow of the update library's AppUpdateManagerFactory (use with @Config(shadows =
 * PlayStore.class)) that hands the app the library's own FakeAppUpdateManager, offering a flexible
 * update to the version set with offer (none by default). The run plays the user and the store's
 * download and install through that manager.
 */
package com.obvelor.mobile.folio.host;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppUpdateManagerFactory.class)
public class PlayStore {
    private static int offered;
    private static FakeAppUpdateManager store;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        store = new FakeAppUpdateManager(context);
        if (offered > 0) {
            store.setUpdateAvailable(offered);
        }
        return store;
    }

    /** The version the store offers to apps that ask from now on; 0 for none. */
    public static void offer(int versionCode) {
        offered = versionCode;
    }

    /** The manager the app got last, or null. */
    public static FakeAppUpdateManager store() {
        return store;
    }
}
