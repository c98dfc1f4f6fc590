/*
 * Runs a capture round for each student in one fragment frame. Each FolioState given to the
 * navigator picks the next screen or child activity, and the FolioSubmission held by the base
 * class's artifact is built up along the way. A ready state opens the QR scanner under request 4,
 * and a scanned code creates the submission and opens the camera under request 5. The chosen file
 * then opens the reflection screen, and its details complete the submission before uploadArtifact
 * runs. The gallery and single-QR settings come from intent extras that onCreate reads.
 */
package com.obvelor.mobile.folio.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.auth0.android.jwt.JWT;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.file.FolioMode;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.obvelor.mobile.folio.file.ViewMode;
import com.obvelor.mobile.folio.state.CancelledState;
import com.obvelor.mobile.folio.state.CodeInputState;
import com.obvelor.mobile.folio.state.ErrorState;
import com.obvelor.mobile.folio.state.FileDetailsState;
import com.obvelor.mobile.folio.state.FolioState;
import com.obvelor.mobile.folio.state.ReadyState;
import com.obvelor.mobile.folio.state.UriState;
import com.obvelor.mobile.folio.ui.reflection.ReflectionFragment;
import com.obvelor.mobile.folio.ui.reflection.ScanReadyFragment;
import com.obvelor.mobile.folio.util.ResultCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 4+ reflection capture: scan ready -> passcard scan -> photo or video -> reflection -> the
 * submission is queued, then the next student starts again at scan ready.
 */
public final class FourPlusCaptureActivity extends BaseCaptureActivity {
    public static final IntentFactory Companion = new IntentFactory(null);
    private boolean allowGallery = true;

    /**
     * The branches are tested in order. An UriState or FileDetailsState that arrives with no
     * artifact fails its own branch and falls through to the reset at the end, which clears the
     * artifact.
     */
    private final ResultCallback<FolioState> stateMachine = new ResultCallback<FolioState>() {
        @Override
        public void onResult(FolioState state) {
            // The frame's fragment is read before any transaction, so it is the screen that was
            // showing when the state arrived. Only the Cancelled and Error branches use it.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (state instanceof ReadyState) {
                openQrCode();
            } else if (state instanceof CodeInputState) {
                String code = ((CodeInputState) state).getCode();
                // As in K3: with a single QR code the passcard's "homeMode" claim supplies the class.
                if (isExitEnabled()) {
                    // The code is parsed as a JWT. When the claim is absent, any org unit already
                    // set from the intent is kept.
                    String homeMode = new JWT(code).getClaim("homeMode").asString();
                    if (homeMode != null) {
                        setOrgUnit(OrgUnit.Companion.fromJson(homeMode));
                    }
                }
                OrgUnit orgUnit = getOrgUnit();
                // With no org unit from the intent and none from a claim, the submission has no
                // class, so the scanner opens again instead of the camera.
                if (orgUnit == null) {
                    openQrCode();
                } else {
                    setArtifact(new FolioSubmission(code, orgUnit));
                    openCamera();
                }
            } else if (state instanceof UriState && getArtifact() != null) {
                Uri uri = ((UriState) state).getFileUri();
                FilePath file = new FilePath(uri.getPath());
                getArtifact().setUploadFile(file);
                // The file's MIME type picks the reflection mode. For example, video/mp4 gives
                // VIDEO, while image/jpeg or any other type gives IMAGE.
                MediaType type = file.getContentType().startsWith("video/") ? MediaType.VIDEO : MediaType.IMAGE;
                show(ReflectionFragment.Factory.newInstance(getArtifact(), uri, type));
            } else if (state instanceof FileDetailsState && getArtifact() != null) {
                FileDetailsState details = (FileDetailsState) state;
                getArtifact().setPreviewFile(details.getFileEntry());
                getArtifact().setTitle(details.getTitle());
                getArtifact().setDescription(details.getTextReflection());
                // Every field is set on the artifact before uploadArtifact runs. Scan ready then
                // shows for the next student.
                uploadArtifact();
                show(ScanReadyFragment.Companion.newInstance());
            } else if (state instanceof CancelledState && current instanceof ScanReadyFragment) {
                // Cancelling on the scan-ready screen closes the activity. Cancelling on any other
                // screen falls to the reset below.
                finish();
            } else if (!(state instanceof ErrorState && current instanceof ReflectionFragment)) {
                // First resume, a closed scanner or camera, or back: the capture starts over (a plain
                // resume while the reflection is open keeps it).
                setArtifact(null);
                show(ScanReadyFragment.Companion.newInstance());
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
         * orgUnit is null at home, where the passcard's homeMode claim supplies it (useSingleQr).
         */
        public final Intent newIntent(Context context, OrgUnit orgUnit, boolean allowGallery, boolean useSingleQr) {
            Intent intent = new Intent(context, FourPlusCaptureActivity.class);
            // These keys match the ones onCreate reads back. When the last two are missing,
            // onCreate uses true for allowGallery and false for useSingleQR.
            intent.putExtra("CaptureActivity.orgUnit", orgUnit);
            intent.putExtra("FourPlusCaptureActivity.allowGallery", allowGallery);
            intent.putExtra("CaptureActivity.useSingleQR", useSingleQr);
            return intent;
        }
    }

    @Override
    public ResultCallback<FolioState> getNavigator() {
        return this.stateMachine;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no extra the gallery stays allowed and single-QR stays off, so the class must then
        // come from the intent's org unit.
        this.allowGallery = getIntent().getBooleanExtra("FourPlusCaptureActivity.allowGallery", true);
        setExitEnabled(getIntent().getBooleanExtra("CaptureActivity.useSingleQR", false));
        // Passes true, the same value show passes for the scan-ready screen.
        updateExitVisibility(true);
    }

    private void show(Fragment fragment) {
        // The exit control is visible only while the scan-ready screen shows.
        updateExitVisibility(fragment instanceof ScanReadyFragment);
        // commitAllowingStateLoss lets the replace go ahead even after the activity's state has
        // been saved, but the change can be lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, fragment).commitAllowingStateLoss();
    }

    public final void openQrCode() {
        CaptureRequest2 modeRequest = new CaptureRequest2.WithMode(ViewMode.Mode_4Plus);
        // The scanner gets the 4+ view mode and the single-QR setting.
        startActivityForResult(QRCodeActivity.IntentFactory.createIntent(this, modeRequest, isExitEnabled()), 4);
    }

    public final void openCamera() {
        FolioSubmission artifact = getArtifact();
        // A null student name is sent as an empty string. The artifact's token is passed along to
        // the camera screen.
        String name = artifact.getStudentName() != null ? artifact.getStudentName() : "";
        Intent intent = CameraActivity.launcher.createIntent(this, FolioMode.Mode_4Plus, name, allowGallery, artifact.getToken());
        startActivityForResult(intent, 5);
    }
}
