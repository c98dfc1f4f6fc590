/*
 * Base activity that can prompt the user to install a Google Play in-app update. onCreate injects
 * the update service and update manager. When checkForUpdates is set, it then observes the
 * service's update-available stream and starts the update flow, with request code 0, for each
 * update info it receives. onActivityResult matches that request code and asks the service to
 * defer the update when the user cancels.
 */
package com.obvelor.mobile.folio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.service.InAppUpdatesService;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import javax.inject.Inject;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * This class manages Google Play in-app updates for any activity subclassing this.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * checkForUpdates is fixed at construction, and onCreate reads it once to decide whether to
     * observe update availability.
     */
    @SuppressWarnings("WeakerAccess")
    public BaseActivity(boolean checkForUpdates) {
        super();
        this.checkForUpdates = checkForUpdates;
    }

    /**
     * The no-argument form defaults to checking for updates.
     */
    @SuppressWarnings("unused")
    public BaseActivity() {
        this(true);
    }

    // Default-argument constructor: bit 0 of the mask selects the default value (true).
    public BaseActivity(boolean checkForUpdates, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, mask 1 with false yields true, while mask 0 with false keeps false.
        this((defaultsMask & 1) != 0 ? true : checkForUpdates);
    }

    private final boolean checkForUpdates;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the last argument passed to startUpdateFlowForResult in onCreate;
        // results for any other request code are handled by super alone.
        if (requestCode == 0) {
            Log.i(BaseActivity.TAG, "Got update flow start result code: " + resultCode);
            switch (resultCode) {
            case Activity.RESULT_OK:
                Log.i(BaseActivity.TAG, "Updated accepted");
                break;
            case Activity.RESULT_CANCELED:
                Log.i(BaseActivity.TAG, "Update rejected");
                // Only a cancel hands control back to the service through deferUpdate; any other
                // result code is just logged.
                inAppUpdatesService.deferUpdate();
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before inAppUpdatesService is read below, or the field would still
        // be null.
        FolioApp.Companion.getAppComponent().inject(this);

        if (checkForUpdates) {
            inAppUpdatesService
                    .getUpdateAvailable()
                    .observe(this, (Observer<AppUpdateInfo>) updateInfo -> {
                        try {
                            Log.i(BaseActivity.TAG, "Update available. Asking user to update.");
                            // A false return means the flow did not start; this is only logged.
                            if (!getAppUpdateManager().startUpdateFlowForResult(updateInfo, 0, this, 0)) {
                                Log.e(BaseActivity.TAG, "Failed to start update flow");
                            }
                        } catch (IntentSender.SendIntentException e) {
                            // The checked SendIntentException cannot leave the lambda directly, so
                            // sneakyThrow rethrows it unchanged; the throw keyword exists only to
                            // satisfy Java's checked-exception rules.
                            throw BaseActivity.<RuntimeException>sneakyThrow(e);
                        }
            });
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime and the original
        // exception propagates.
        throw (T) thrown;
    }

    public final AppUpdateManager getAppUpdateManager() {
        return appUpdateManager;
    }

    @Inject
    public InAppUpdatesService inAppUpdatesService;

    @Inject
    public AppUpdateManager appUpdateManager;

    private static final String TAG = "BaseActivity";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new BaseActivity.Companion(null);
    }

}
