/*
 * Runs a capture flow inside one activity: scanning a code, taking media with the camera, showing
 * it, optionally a review screen, then uploading. An anonymous ResultCallback acts as a state
 * machine. FolioState events arrive through onResult, and the current UploadResult subtype decides
 * which screen or activity comes next and which state follows. Screens are fragments swapped into
 * R.id.frame_main, while the QR and camera steps are separate activities started for result with
 * request codes 4 and 5. IntentFactory packs the org unit and two flags into the launching intent,
 * and onCreate reads the two flags back; hideSystemUi runs on resume and whenever the fullscreen
 * bit clears.
 */
package com.obvelor.mobile.folio.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.auth0.android.jwt.JWT;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.app.CameraActivity.CameraLauncher;
import com.obvelor.mobile.folio.state.ClosedState;
import com.obvelor.mobile.folio.state.CodeInputState;
import com.obvelor.mobile.folio.state.EmptyState;
import com.obvelor.mobile.folio.state.ErrorState;
import com.obvelor.mobile.folio.state.FileEntryState;
import com.obvelor.mobile.folio.state.FolioState;
import com.obvelor.mobile.folio.state.IdleState;
import com.obvelor.mobile.folio.state.LoadingState;
import com.obvelor.mobile.folio.state.NoneState;
import com.obvelor.mobile.folio.state.ReadyState;
import com.obvelor.mobile.folio.state.RetryState;
import com.obvelor.mobile.folio.state.UploadFileState;
import com.obvelor.mobile.folio.state.UriState;
import com.obvelor.mobile.folio.file.FolioMode;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.obvelor.mobile.folio.file.UploadResult;
import com.obvelor.mobile.folio.file.UploadResult.UploadCancelled;
import com.obvelor.mobile.folio.file.UploadResult.UploadFailure;
import com.obvelor.mobile.folio.file.UploadResult.UploadIdle;
import com.obvelor.mobile.folio.file.UploadResult.UploadPaused;
import com.obvelor.mobile.folio.file.UploadResult.UploadPending;
import com.obvelor.mobile.folio.file.UploadResult.UploadQueued;
import com.obvelor.mobile.folio.file.UploadResult.UploadRetry;
import com.obvelor.mobile.folio.file.UploadResult.UploadSuccess;
import com.obvelor.mobile.folio.file.ViewMode;
import com.obvelor.mobile.folio.ui.capture.DetailView;
import com.obvelor.mobile.folio.ui.capture.HomeScreen;
import com.obvelor.mobile.folio.ui.capture.LoadingScreen;
import com.obvelor.mobile.folio.ui.capture.RecordFragment;
import com.obvelor.mobile.folio.ui.capture.Workflow;
import com.obvelor.mobile.folio.ui.capture.Workflow.WorkflowStep;
import com.obvelor.mobile.folio.util.ResultCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Reads and writes the artifact, org unit and exit flag through getArtifact, setArtifact,
 * getOrgUnit, setOrgUnit, setExitEnabled and isExitEnabled, all inherited from
 * BaseCaptureActivity.
 */
public final class K3CaptureActivity extends BaseCaptureActivity {
    /**
     * Single shared factory instance; the marker argument is ignored, so callers build intents
     * through Companion.createIntent.
     */
    public static final IntentFactory Companion = new IntentFactory(null);
    /**
     * Starts as true and is overwritten in onCreate from the intent extra, which has the same
     * default; when false, a FileEntryState skips the review screen and goes straight to upload.
     */
    private boolean audioReflectionEnabled = true;
    // Drives the capture workflow; each state only accepts certain events
    private final ResultCallback<FolioState> stateMachine = new ResultCallback<FolioState>() {
        // Starts in UploadSuccess, the home state; each accepted event reassigns it, and a
        // rejected event leaves it unchanged.
        private UploadResult currentState = new UploadSuccess();

        // Lets the nested Runnable below change the state, since inside that Runnable this refers
        // to the Runnable, not to the callback.
        public final void setCurrentState(UploadResult uploadResult) {
            this.currentState = uploadResult;
        }

        @Override
        public void onResult(FolioState state) {
            if (this.currentState instanceof UploadSuccess) {
                if (state instanceof ErrorState) {
                    // Redraws the home screen without animation and stays in UploadSuccess.
                    K3CaptureActivity.showHome$default(K3CaptureActivity.this, false, 1, null);
                } else if (state instanceof NoneState) {
                    // The Handler binds to the calling thread's looper. The state changes only
                    // when the runnable runs 150 ms later, so until then events are still handled
                    // as UploadSuccess.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            K3CaptureActivity.this.showWorkflow(WorkflowStep.START);
                            setCurrentState(new UploadFailure());
                        }
                    }, 150);
                } else if (state instanceof ReadyState) {
                    K3CaptureActivity.this.openQrCode();
                    this.currentState = new UploadCancelled();
                } else {
                    // A rejected event is only logged with both class names, here and in every
                    // branch below; no screen changes.
                    String str = "CaptureStateTransition";
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Invalid event: ");
                    stringBuilder.append(state.getClass().getSimpleName());
                    stringBuilder.append(" for state: ");
                    stringBuilder.append(this.currentState.getClass().getSimpleName());
                    Log.e(str, stringBuilder.toString());
                }
            } else if (this.currentState instanceof UploadFailure) {
                // After the START workflow screen, only ReadyState is accepted, and it opens the
                // QR scanner exactly as from UploadSuccess.
                if (state instanceof ReadyState) {
                    K3CaptureActivity.this.openQrCode();
                    this.currentState = new UploadCancelled();
                } else {
                    String str2 = "CaptureStateTransition";
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("Invalid event: ");
                    stringBuilder2.append(state.getClass().getSimpleName());
                    stringBuilder2.append(" for state: ");
                    stringBuilder2.append(this.currentState.getClass().getSimpleName());
                    Log.e(str2, stringBuilder2.toString());
                }
            } else if (this.currentState instanceof UploadCancelled) {
                if (state instanceof CodeInputState) {
                    // With exit enabled (the useSingleQR extra), the scanned code is decoded as a
                    // JWT and its homeMode claim, read as a string, replaces the org unit through
                    // OrgUnit.fromJson; when the claim is absent asString gives null and the org
                    // unit is left as it was.
                    if (K3CaptureActivity.this.isExitEnabled()) {
                        String homeMode = new JWT(((CodeInputState) state).getCode()).getClaim("homeMode").asString();
                        if (homeMode != null) {
                            K3CaptureActivity.this.setOrgUnit(OrgUnit.Companion.fromJson(homeMode));
                        }
                    }
                    // Without an org unit the scanner is reopened and the state stays
                    // UploadCancelled, so another code can be scanned.
                    if (K3CaptureActivity.this.getOrgUnit() != null) {
                        BaseCaptureActivity activity = K3CaptureActivity.this;
                        Object creator = FolioSubmission.CREATOR;
                        String code = ((CodeInputState) state).getCode();
                        OrgUnit orgUnit = K3CaptureActivity.this.getOrgUnit();
                        if (orgUnit != null) {
                            // The submission pairs the raw scanned code with the org unit; after
                            // launchSettings and the loading screen, the machine waits in
                            // UploadPending until an IdleState arrives.
                            activity.setArtifact(new FolioSubmission(code, orgUnit));
                            K3CaptureActivity.this.launchSettings();
                            K3CaptureActivity.this.showLoading();
                            this.currentState = new UploadPending();
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        K3CaptureActivity.this.openQrCode();
                        this.currentState = new UploadCancelled();
                    }
                } else if ((state instanceof ErrorState) || (state instanceof RetryState)) {
                    K3CaptureActivity.showHome$default(K3CaptureActivity.this, false, 1, null);
                    this.currentState = new UploadSuccess();
                } else if (state instanceof ClosedState) {
                    // ClosedState ends the activity without changing currentState.
                    K3CaptureActivity.this.finish();
                } else {
                    String str3 = "CaptureStateTransition";
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("Invalid event: ");
                    stringBuilder3.append(state.getClass().getSimpleName());
                    stringBuilder3.append(" for state: ");
                    stringBuilder3.append(this.currentState.getClass().getSimpleName());
                    Log.e(str3, stringBuilder3.toString());
                }
            } else if (this.currentState instanceof UploadPending) {
                if (state instanceof IdleState) {
                    // Opens the camera with request code 5 and waits in UploadIdle for the
                    // captured media.
                    K3CaptureActivity.this.openCamera();
                    this.currentState = new UploadIdle();
                } else {
                    String str4 = "CaptureStateTransition";
                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append("Invalid event: ");
                    stringBuilder4.append(state.getClass().getSimpleName());
                    stringBuilder4.append(" for state: ");
                    stringBuilder4.append(this.currentState.getClass().getSimpleName());
                    Log.e(str4, stringBuilder4.toString());
                }
            } else if (this.currentState instanceof UploadIdle) {
                if (state instanceof UriState) {
                    // The URI is shown in DetailView, and in UploadRetry the next event either
                    // keeps the capture (FileEntryState), retakes it (IdleState) or uploads
                    // (LoadingState).
                    K3CaptureActivity.this.showMedia(((UriState) state).getFileUri());
                    this.currentState = new UploadRetry();
                } else if ((state instanceof ErrorState) || (state instanceof RetryState)) {
                    K3CaptureActivity.showHome$default(K3CaptureActivity.this, false, 1, null);
                    this.currentState = new UploadSuccess();
                } else if (state instanceof EmptyState) {
                    // EmptyState ends the activity without changing currentState.
                    K3CaptureActivity.this.finish();
                } else {
                    String str5 = "CaptureStateTransition";
                    StringBuilder stringBuilder5 = new StringBuilder();
                    stringBuilder5.append("Invalid event: ");
                    stringBuilder5.append(state.getClass().getSimpleName());
                    stringBuilder5.append(" for state: ");
                    stringBuilder5.append(this.currentState.getClass().getSimpleName());
                    Log.e(str5, stringBuilder5.toString());
                }
            } else if (this.currentState instanceof UploadRetry) {
                if (state instanceof FileEntryState) {
                    FolioSubmission artifact = K3CaptureActivity.this.getArtifact();
                    if (artifact != null) {
                        // With no artifact the file entry is dropped, but the flow still continues
                        // below.
                        artifact.setUploadFile(((FileEntryState) state).getFileEntry());
                    }
                    // Example: with audioReflectionEnabled false, onResult(LoadingState) runs at
                    // once while still in UploadRetry, so it takes the LoadingState branch below:
                    // upload, FINISH workflow screen, then UploadPaused.
                    if (K3CaptureActivity.this.audioReflectionEnabled) {
                        K3CaptureActivity.this.showReview();
                        this.currentState = new UploadQueued();
                    } else {
                        onResult(new LoadingState());
                    }
                } else if (state instanceof IdleState) {
                    // Reopens the camera for another capture and returns to UploadIdle.
                    K3CaptureActivity.this.openCamera();
                    this.currentState = new UploadIdle();
                } else if (state instanceof LoadingState) {
                    // Upload starts before the FINISH screen is shown; UploadPaused then accepts
                    // only ErrorState.
                    K3CaptureActivity.this.uploadArtifact();
                    K3CaptureActivity.this.showWorkflow(WorkflowStep.FINISH);
                    this.currentState = new UploadPaused();
                } else {
                    String str6 = "CaptureStateTransition";
                    StringBuilder stringBuilder6 = new StringBuilder();
                    stringBuilder6.append("Invalid event: ");
                    stringBuilder6.append(state.getClass().getSimpleName());
                    stringBuilder6.append(" for state: ");
                    stringBuilder6.append(this.currentState.getClass().getSimpleName());
                    Log.e(str6, stringBuilder6.toString());
                }
            } else if (this.currentState instanceof UploadQueued) {
                if (state instanceof UploadFileState) {
                    FolioSubmission artifact2 = K3CaptureActivity.this.getArtifact();
                    if (artifact2 != null) {
                        // The state stays UploadQueued, so the LoadingState fed 500 ms later is
                        // handled by the branch below. Example: UploadFileState at 0 ms stores the
                        // preview, and at 500 ms the LoadingState uploads and moves to
                        // UploadPaused.
                        artifact2.setPreviewFile(((UploadFileState) state).getUploadFile());
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            onResult(new LoadingState());
                        }
                    }, 500);
                } else if (state instanceof LoadingState) {
                    // A LoadingState that arrives before any UploadFileState uploads without this
                    // branch having set a preview file.
                    K3CaptureActivity.this.uploadArtifact();
                    K3CaptureActivity.this.showWorkflow(WorkflowStep.FINISH);
                    this.currentState = new UploadPaused();
                } else {
                    String str7 = "CaptureStateTransition";
                    StringBuilder stringBuilder7 = new StringBuilder();
                    stringBuilder7.append("Invalid event: ");
                    stringBuilder7.append(state.getClass().getSimpleName());
                    stringBuilder7.append(" for state: ");
                    stringBuilder7.append(this.currentState.getClass().getSimpleName());
                    Log.e(str7, stringBuilder7.toString());
                }
            } else if (this.currentState instanceof UploadPaused) {
                if (state instanceof ErrorState) {
                    // Returns home with the fade animation and resets to UploadSuccess; the other
                    // home transitions go through showHome$default with mask 1 and are not
                    // animated.
                    K3CaptureActivity.this.showHome(true);
                    this.currentState = new UploadSuccess();
                } else {
                    String str8 = "CaptureStateTransition";
                    StringBuilder stringBuilder8 = new StringBuilder();
                    stringBuilder8.append("Invalid event: ");
                    stringBuilder8.append(state.getClass().getSimpleName());
                    stringBuilder8.append(" for state: ");
                    stringBuilder8.append(this.currentState.getClass().getSimpleName());
                    Log.e(str8, stringBuilder8.toString());
                }
            } else {
                // Reached for any UploadResult subtype none of the branches above tests; nothing
                // changes but the log.
                String str9 = "CaptureStateTransition";
                StringBuilder stringBuilder9 = new StringBuilder();
                stringBuilder9.append("No state machine defined for state: ");
                stringBuilder9.append(this.currentState.getClass().getSimpleName());
                Log.e(str9, stringBuilder9.toString());
            }
        }
    };

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 8 of mask marks useSingleQr as omitted and forces it to false; no other bit is
         * checked. Example: mask 8 with useSingleQr true gives false, while mask 0 keeps true.
         */
        public static Intent createIntent$default(IntentFactory factory, Context context, OrgUnit orgUnit,
                boolean audioReflectionEnabled, boolean useSingleQr, int mask, Object marker) {
            return factory.createIntent(context, orgUnit, audioReflectionEnabled, (mask & 8) != 0 ? false : useSingleQr);
        }

        public final Intent createIntent(Context context, OrgUnit orgUnit, boolean audioReflectionEnabled,
                boolean useSingleQr) {
            Intent intent = new Intent(context, K3CaptureActivity.class);
            // The audioReflectionEnabled and useSingleQR keys match what onCreate reads; the
            // orgUnit key is not read in this class.
            intent.putExtra("CaptureActivity.orgUnit", orgUnit);
            intent.putExtra("K3CaptureActivity.audioReflectionEnabled", audioReflectionEnabled);
            intent.putExtra("CaptureActivity.useSingleQR", useSingleQr);
            return intent;
        }
    }

    /**
     * Bit 1 of mask marks animate as omitted and makes it false; every call in this class passes
     * mask 1, so those transitions never animate.
     */
    public static void showHome$default(K3CaptureActivity k3CaptureActivity, boolean animate, int mask, Object marker) {
        if ((mask & 1) != 0) {
            animate = false;
        }
        k3CaptureActivity.showHome(animate);
    }

    // Immersive fullscreen: hides the status and navigation bars
    private final void hideSystemUi() {
        // Called from onResume and from the delayed runnable in onCreate, so the flags are applied
        // again each time the bars come back.
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(3847);
    }

    public K3CaptureActivity() {
        super(false);
    }

    @Override
    public ResultCallback<FolioState> getNavigator() {
        // Always returns the same instance, so every holder of the navigator drives one shared
        // currentState.
        return this.stateMachine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 4: QR code scan, 5: camera
        if (requestCode == 4 || requestCode == 5) {
            // Returning from the QR or camera activity uses the same fade pair they were opened
            // with.
            overridePendingTransition(R.anim.funster_fade_in, R.anim.funster_fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Missing extras fall back to audio reflection on and exit off.
        this.audioReflectionEnabled = getIntent().getBooleanExtra("K3CaptureActivity.audioReflectionEnabled", true);
        // The exit flag later decides whether scanned codes are decoded as JWTs and is passed to
        // the QR activity.
        setExitEnabled(getIntent().getBooleanExtra("CaptureActivity.useSingleQR", false));
        Window window = getWindow();
        // Hide the system bars again shortly after they become visible
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public final void onSystemUiVisibilityChange(int visibility) {
                // A zero SYSTEM_UI_FLAG_FULLSCREEN bit means the status bar is showing, so it is
                // hidden again after 500 ms.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // Created inside the listener, so the Handler uses the looper of the thread
                    // that delivers the visibility change.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            K3CaptureActivity.this.hideSystemUi();
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the QR and camera activities.
        hideSystemUi();
    }

    public final void showHome(boolean animate) {
        // The exit control is shown on home and hidden on the loading screen.
        updateExitVisibility(true);
        FragmentTransaction transaction;
        // The flag only decides whether fade animations are set; both paths replace frame_main
        // with a new HomeScreen.
        if (animate) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.funster_fade_in, R.anim.funster_fade_out);
        } else {
            transaction = getSupportFragmentManager().beginTransaction();
        }
        transaction.replace(R.id.frame_main, new HomeScreen());
        transaction.commit();
    }

    public final void showLoading() {
        updateExitVisibility(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_main, LoadingScreen.Companion.create());
        transaction.commit();
    }

    public final void showMedia(Uri uri) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_main, DetailView.Companion.create(uri));
        // Unlike commit, commitAllowingStateLoss does not throw after the activity state has been
        // saved, but this replacement may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public final void showReview() {
        // With no artifact nothing is shown, though the state machine still moves to UploadQueued.
        if (getArtifact() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.funster_fade_in, R.anim.funster_fade_out);
            transaction.replace(R.id.frame_main, RecordFragment.Companion.create());
            transaction.commit();
        }
    }

    public final void showWorkflow(WorkflowStep workflowStep) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.funster_fade_in, R.anim.funster_fade_out);
        // START is shown after NoneState, and FINISH after the upload starts.
        transaction.replace(R.id.frame_main, Workflow.Companion.create(workflowStep));
        transaction.commit();
    }

    public final void openQrCode() {
        CaptureRequest2 modeRequest = new CaptureRequest2.WithMode(ViewMode.Mode_K3);
        // Request code 4 ties the return to the fade in onActivityResult; the scanner runs in K3
        // mode and receives the exit flag.
        startActivityForResult(QRCodeActivity.IntentFactory.createIntent(this, modeRequest, isExitEnabled()), 4);
        overridePendingTransition(R.anim.funster_fade_in, R.anim.funster_fade_out);
    }

    public final void openCamera() {
        CameraLauncher cameraLauncher = CameraActivity.launcher;
        FolioMode folioMode = FolioMode.Mode_K3;
        Intent intent;
        String studentName2;
        FolioSubmission artifact = getArtifact();
        // The student name falls back to an empty string when there is no artifact or it has no
        // name, and the token is null when there is no artifact.
        if (artifact == null || (studentName2 = artifact.getStudentName()) == null) {
            studentName2 = "";
        }
        FolioSubmission artifact2 = getArtifact();
        intent = CameraLauncher.createIntent$default(cameraLauncher, this, folioMode, studentName2, false,
                artifact2 != null ? artifact2.getToken() : null, 8, null);
        // Request code 5 ties the return from the camera to the fade in onActivityResult.
        startActivityForResult(intent, 5);
        overridePendingTransition(R.anim.funster_fade_in, R.anim.funster_fade_out);
    }
}
