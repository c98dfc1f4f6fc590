/*
 * Shows the device-mode choices, remembers the last choice in private SharedPreferences, and
 * starts the matching capture, class-scanner or login screen. onCreate builds the view model and
 * restores any remembered choice. A restored choice may expand the sub-choices or go straight to
 * the personal-device flow. While the activity is resumed, the view model's selection stream
 * drives everything. Each result is saved first. It then either launches a mode behind a
 * camera-and-microphone permission check, or expands or collapses the buttons. A mode waiting on
 * permissions is held in pendingMode and launched from onRequestPermissionsResult.
 */
package com.obvelor.mobile.folio.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.binding.FolioActionsBinding;
import com.obvelor.mobile.folio.state.SelectionResult;
import com.obvelor.mobile.folio.file.Failed;
import com.obvelor.mobile.folio.file.FolioMode;
import com.obvelor.mobile.folio.file.Idle;
import com.obvelor.mobile.folio.file.Loading;
import com.obvelor.mobile.folio.file.ModeBase;
import com.obvelor.mobile.folio.file.ModeState;
import com.obvelor.mobile.folio.file.OfflineMode;
import com.obvelor.mobile.folio.file.OnlineMode;
import com.obvelor.mobile.folio.file.ViewMode;
import com.obvelor.mobile.folio.presentation.ModeSelectionViewModel;
import com.obvelor.mobile.folio.util.FeatureFlagSource;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Lets users choose a mode and then routes appropriately.
 * The last choice is remembered so that it can be restored.
 */
public final class ModeSelectionActivity extends ImmersiveActivity {
    @Inject public FeatureFlagSource featureFlagHelper;
    @Inject public TelemetryController telemetryController;
    /**
     * Preference key for the remembered choice; stored values are HOME, SHARED or PERSONAL,
     * written by saveStickyMode and read back by restoreStickyMode.
     */
    private static final String STICKY_MODE_KEY = "STICKY_MODE_SELECTION";

    /**
     * Both permissions must be granted before any mode is launched.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public ModeSelectionViewModel viewModel;

    /**
     * Created in onResume and disposed in onPause, so the selection stream is only observed while
     * the activity is in the foreground.
     */
    private Disposable subscription;
    /**
     * Mode held while a permission request is outstanding; it is cleared once it launches after
     * the permissions are granted.
     */
    private FolioMode pendingMode;
    private FirebaseAnalytics analytics;
    /**
     * True while the expanded sub-choices are showing; onBackPressed uses it to collapse them
     * instead of closing.
     */
    private boolean modeSelectionShown;

    public SharedPreferences prefs;

    static {
        new ModeSelectionActivity.Companion(null);
    }

    public ModeSelectionActivity() {
        super(false, 1, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FolioApp.Companion.getAppComponent().inject(this);

        // Built here with the injected telemetry controller, so the injection on the line above
        // must run first.
        viewModel = new ModeSelectionViewModel(telemetryController);
        // The first access to getBinding inflates the layout through the lazy binding, so this
        // call also sets the content view.
        getBinding().setHandler(viewModel);

        analytics = FirebaseAnalytics.getInstance(this);
        // Passing null clears the user_mode user property.
        analytics.setUserProperty("user_mode", null);

        featureFlagHelper.fetch();

        // Must be assigned before restoreStickyMode, which reads it.
        prefs = getSharedPreferences("ModeSelectionActivity", Context.MODE_PRIVATE);

        // This runs before any subscription exists, so a remembered PERSONAL choice can start the
        // login flow directly from onCreate.
        restoreStickyMode();

        getBinding().aboutButton.setOnClickListener(view -> {
            Intent intent = AboutActivity.launcher.createIntent(this);
            startActivity(intent);
        });

        getBinding().helpButton.setOnClickListener(view -> {
            Intent intent = HelpActivity.Companion.createIntent(this, R.string.help_selection);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check if we have valid Play Services on device
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int status = apiAvailability.isGooglePlayServicesAvailable(this);

        // Any status other than SUCCESS shows the Play Services resolution dialog with request
        // code 100; cancelling that dialog finishes the activity.
        if (status != ConnectionResult.SUCCESS) {
            // Show the Google Play Services error dialog
            apiAvailability.showErrorDialogFragment(this, status, 100, dialog -> finish());
        }

        // A new subscription is made on every resume and is paired with the dispose in onPause.
        subscription = viewModel.observeModes().subscribe(result -> {
            if (result instanceof SelectionResult) {
                // The selection is saved before dispatch, so it is remembered even when it
                // launches another screen; saveStickyMode ignores anything that is not OnlineMode.
                saveStickyMode(((SelectionResult) result).getSelection());

                ModeBase selection = ((SelectionResult) result).getSelection();

                // The branches are tested in this order and the first match wins; a selection of
                // any other type is saved but otherwise ignored.
                if (selection instanceof ModeState) {
                    launchModeWithPermissions(PERMISSIONS, ((ModeState) ((SelectionResult) result).getSelection()).getMode());
                } else if (selection instanceof Loading) {
                    // Loading routes to the BYOD mode, the same mode a remembered PERSONAL choice
                    // launches.
                    launchModeWithPermissions(PERMISSIONS, FolioMode.Mode_BYOD);
                } else if (selection instanceof Idle) {
                    updateModeButtons(true, Idle.INSTANCE, true);
                } else if (selection instanceof Failed) {
                    updateModeButtons(true, Failed.INSTANCE, true);
                } else if (selection instanceof OfflineMode) {
                    // OfflineMode collapses the buttons and forgets the remembered choice.
                    resetSelection();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Disposable s = subscription;
        if (s != null) {
            s.dispose();
        }
    }

    private void launchMode(FolioMode mode) {
        Intent intent;
        // Home variants open their capture screens directly, classroom variants go through the
        // class scanner with the matching ViewMode, and BYOD opens login; any other enum value
        // throws NoWhenBranchMatchedException.
        switch (mode) {
            case Mode_home_k3:
                intent = K3CaptureActivity.Companion.createIntent(this, null, true, true);
                startActivity(intent);
                break;
            case Mode_K3:
                launchClassScanner(ViewMode.Mode_K3);
                break;
            case Mode_home_4Plus:
                intent = FourPlusCaptureActivity.Companion.newIntent(this, null, true, true);
                startActivity(intent);
                break;
            case Mode_4Plus:
                launchClassScanner(ViewMode.Mode_4Plus);
                break;
            case Mode_BYOD:
                intent = LoginActivity.Companion.createIntent(this);
                startActivity(intent);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private void launchClassScanner(ViewMode viewMode) {
        Intent intent = ClassScannerActivity.IntentBuilder.createIntent(this, viewMode);
        startActivity(intent);
    }

    private void saveStickyMode(ModeBase mode) {
        // Only OnlineMode selections are stored: Failed maps to SHARED, Idle to HOME, and any
        // other to PERSONAL. For example, an Idle selection stores HOME, which restoreStickyMode
        // turns back into the expanded home buttons.
        if (mode instanceof OnlineMode) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(STICKY_MODE_KEY, (mode instanceof Failed ? "SHARED" : (mode instanceof Idle ? "HOME" : "PERSONAL")));
            editor.apply();
        }
    }

    private void updateModeButtons(boolean expanded, ModeBase mode, boolean animate) {
        // A null mode, as passed when collapsing, leaves the stored choice untouched.
        if(mode != null) {
            saveStickyMode(mode);
        }

        // Expanded hides the three device buttons with GONE and shows close, 4plus and K3.
        // Collapsed does the reverse, but 4plus and K3 become INVISIBLE and keep their layout
        // space.
        if (expanded) {
            // Restoring on start passes animate false, so the expanded state appears without
            // motion.
            if (animate) {
                getBinding().sharedDevice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
                getBinding().personalDevice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));

                getBinding().button4plus.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                getBinding().buttonK3.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                getBinding().closeButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                getBinding().personalDeviceHome.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
            }

            getBinding().sharedDevice.setVisibility(View.GONE);
            getBinding().personalDevice.setVisibility(View.GONE);
            getBinding().personalDeviceHome.setVisibility(View.GONE);

            getBinding().closeButton.setVisibility(View.VISIBLE);
            getBinding().button4plus.setVisibility(View.VISIBLE);
            getBinding().buttonK3.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                getBinding().button4plus.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
                getBinding().buttonK3.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));

                getBinding().sharedDevice.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
                getBinding().personalDevice.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
                getBinding().closeButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                getBinding().personalDeviceHome.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
            }

            getBinding().sharedDevice.setVisibility(View.VISIBLE);
            getBinding().personalDevice.setVisibility(View.VISIBLE);
            getBinding().personalDeviceHome.setVisibility(View.VISIBLE);

            getBinding().closeButton.setVisibility(View.GONE);
            getBinding().button4plus.setVisibility(View.INVISIBLE);
            getBinding().buttonK3.setVisibility(View.INVISIBLE);
        }

        // Only Idle.INSTANCE counts as home, while null and Failed do not. For example, Idle wires
        // 4plus to selectRecordPhoto and K3 to selectCancel, while Failed wires them to
        // selectUpload and selectSettings.
        boolean isHome = Objects.equals(mode, Idle.INSTANCE);
        // The listeners are replaced on every call so that they capture the current isHome.
        getBinding().button4plus.setOnClickListener(v -> {
            if (isHome) {
                getViewModel().selectRecordPhoto();
            } else {
                getViewModel().selectUpload();
            }
        });
        getBinding().button4plus.setText(getString(isHome ? R.string.mode_selection_4plus_home : R.string.mode_selection_4plus));

        getBinding().buttonK3.setOnClickListener(v -> {
            if (isHome) {
                getViewModel().selectCancel();
            } else {
                getViewModel().selectSettings();
            }
        });

        getBinding().buttonK3.setText(getString(isHome ? R.string.mode_selection_k3_home : R.string.mode_selection_k3));

        modeSelectionShown = expanded;
    }

    private void launchModeWithPermissions(String[] permissions, FolioMode mode) {
        // Launches at once if both permissions are held. Otherwise the mode waits in pendingMode
        // under request code 1, and a second request before the answer overwrites it.
        if (hasPermissions(PERMISSIONS)) {
            launchMode(mode);
        } else {
            pendingMode = mode;
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    private boolean hasPermissions(String[] permissions) {
        // A logical AND over the permissions, so a single denial gives false.
        boolean hasPermissions = true;
        for (String perm : permissions) {
            hasPermissions = hasPermissions && ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermissions;
    }

    public final FolioActionsBinding getBinding() {
        // The lazy calls DataBindingUtil.setContentView only on first access; later calls reuse
        // the same binding.
        return binding.getValue();
    }

    public final ModeSelectionViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the actual grants rather than grantResults, and clears pendingMode after
        // launching so the mode starts only once.
        if (requestCode == 1 && hasPermissions(PERMISSIONS)) {
            FolioMode pendingMode = this.pendingMode;
            if (pendingMode != null) {
                launchMode(pendingMode);
                this.pendingMode = null;
            }
        } else {
            // Every other outcome shows a toast near the top and drops the remembered choice, so
            // the next restore falls back to the collapsed buttons instead of asking again.
            Toast toast = Toast.makeText(this, getString(R.string.permission_camera_and_audio_required), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 20);
            toast.show();
            prefs.edit().remove(STICKY_MODE_KEY).apply();
        }
    }

    private void restoreStickyMode() {
        // A missing key returns the empty default, which matches no case and falls through to the
        // collapsed layout.
        String mode = prefs.getString(STICKY_MODE_KEY, "");
        if(mode != null) {
            switch(mode) {
                case "HOME":
                    updateModeButtons(true, Idle.INSTANCE, false);
                    return;

                case "SHARED":
                    updateModeButtons(true, Failed.INSTANCE, false);
                    return;

                case "PERSONAL":
                    // PERSONAL skips the buttons and goes straight to the BYOD mode, subject to
                    // permissions.
                    launchModeWithPermissions(PERMISSIONS, FolioMode.Mode_BYOD);
                    return;

                default:
                    break;
            }
        }

        // Reached only for a missing or unknown value; null keeps the stored choice, and animate
        // true plays the collapse animations.
        updateModeButtons(false, null, true);
    }

    @Override
    public void onBackPressed() {
        // While the sub-choices are expanded, back collapses them and clears the stored choice
        // instead of closing the activity.
        if (modeSelectionShown) {
            resetSelection();
        } else {
            super.onBackPressed();
        }
    }

    private void resetSelection() {
        updateModeButtons(false, null, true);
        prefs.edit().remove(STICKY_MODE_KEY).apply();
    }

    /**
     * The binding is built on first use, which has to come after super.onCreate; the first read is
     * in onCreate.
     */
    private final Lazy<FolioActionsBinding> binding = LazyKt.lazy(() -> DataBindingUtil.setContentView(this, R.layout.activity_mode_selection));

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
