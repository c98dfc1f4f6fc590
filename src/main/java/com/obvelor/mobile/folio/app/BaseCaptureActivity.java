/*
 * Base for capture screens that turns the results of two launched screens (request codes 5 and 4)
 * into FolioState values and passes them to the subclass's navigator. Android calls
 * onActivityResult before the activity resumes, so the state recorded there waits in pendingResult
 * until onPostResume delivers it and clears it. If nothing was recorded, onPostResume sends
 * ErrorState instead. The class also sets close button and scrim visibility from the exitEnabled
 * flag. uploadArtifact queues the current submission through the injected queue and telemetry
 * controller.
 */
package com.obvelor.mobile.folio.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.binding.OverlayBinding;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.obvelor.mobile.folio.presentation.MultiTapExitDetector;
import com.obvelor.mobile.folio.state.CancelledState;
import com.obvelor.mobile.folio.state.ClosedState;
import com.obvelor.mobile.folio.state.CodeInputState;
import com.obvelor.mobile.folio.state.EmptyState;
import com.obvelor.mobile.folio.state.ErrorState;
import com.obvelor.mobile.folio.state.FolioState;
import com.obvelor.mobile.folio.state.RetryState;
import com.obvelor.mobile.folio.state.UriState;
import com.obvelor.mobile.folio.util.HapticHelper;
import com.obvelor.mobile.folio.util.ResultCallback;
import com.squareup.tape.ObjectQueue;
import kotlin.Unit;

public abstract class BaseCaptureActivity extends BaseActivity {
    protected OverlayBinding binding;
    public TelemetryController telemetryController;
    public ObjectQueue<FolioSubmission> artifactUploadQueue;
    /**
     * Submission waiting to be queued by uploadArtifact; null when there is none.
     */
    private FolioSubmission artifact;
    private OrgUnit orgUnit;
    private boolean exitEnabled;
    /**
     * State recorded by onActivityResult and held until the next onPostResume; null when nothing
     * is waiting.
     */
    private FolioState pendingResult;

    public BaseCaptureActivity() {
        this(true);
    }

    public BaseCaptureActivity(boolean flag) {
        super(flag);
    }

    public final void updateExitVisibility(boolean enabled) {
        // The button shows only when both flags are true, e.g. enabled=true with exitEnabled=false
        // hides it.
        binding.closeButton.setVisibility(enabled && exitEnabled ? View.VISIBLE : View.GONE);
        // The scrim shows only when enabled is true and exitEnabled is false, so enabled=false
        // hides both views.
        binding.scrim.setVisibility(!enabled || exitEnabled ? View.GONE : View.VISIBLE);
    }

    protected final void setExitEnabled(boolean enabled) {
        // Only stores the flag; the views change on the next updateExitVisibility call.
        exitEnabled = enabled;
    }

    /**
     * Receives every state sent by onPostResume and the CancelledState sent on back press.
     */
    public abstract ResultCallback<FolioState> getNavigator();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 reads a Uri extra and request code 4 reads a String extra; result codes 1
        // and 2 map to RetryState and CancelledState for both.
        switch (requestCode) {
            case 5: {
                switch (resultCode) {
                    // The capture activity returns a file
                    case Activity.RESULT_OK:
                        // Missing data or a missing extra records nothing, so the next
                        // onPostResume sends ErrorState.
                        if (data == null) {
                            return;
                        }
                        Uri uri = data.getParcelableExtra("CameraActivity.fileUri");
                        if (uri == null) {
                            return;
                        }
                        pendingResult = new UriState(uri);
                        return;

                    // The capture activity is requesting a retry
                    case 1:
                        pendingResult = new RetryState();
                        return;

                    // RESULT_CANCELED also arrives when the launched screen finishes without
                    // setting a result.
                    case Activity.RESULT_CANCELED:
                        pendingResult = new EmptyState();
                        return;

                    case 2:
                        pendingResult = new CancelledState();
                        return;

                    default:
                }
            }
            // Unknown result codes fall through to here and record nothing.
            break;

            case 4:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data == null) {
                            return;
                        }
                        String code = data.getStringExtra("QRCodeActivity.code");
                        if (code == null) {
                            return;
                        }
                        pendingResult = new CodeInputState(code);
                        return;

                    case 1:
                        pendingResult = new RetryState();
                        return;

                    // For the code scanner RESULT_CANCELED means closed.
                    case Activity.RESULT_CANCELED:
                        // Unlike request 5, where RESULT_CANCELED gives EmptyState, here it gives
                        // ClosedState.
                        pendingResult = new ClosedState();
                        return;

                    case 2:
                        pendingResult = new CancelledState();
                        return;

                    default:
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back press does not finish the activity; the navigator decides what CancelledState does.
        getNavigator().onResult(new CancelledState());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set before any call to updateExitVisibility, which reads its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_capture);
        // The detector's callback is a Kotlin function returning Unit, so the lambda returns
        // Unit.INSTANCE after finishing.
        binding.setHandler(new MultiTapExitDetector(() -> {
            finish();
            return Unit.INSTANCE;
        }));
        // Fills the injected public fields that uploadArtifact needs.
        FolioApp.Companion.getAppComponent().inject(BaseCaptureActivity.this);
        // orgUnit stays null if the extra is absent; setOrgUnit can replace it later.
        orgUnit = getIntent().getParcelableExtra("CaptureActivity.orgUnit");
        // The first state, ErrorState, is sent by onPostResume.

        binding.closeButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // This runs on every resume, so the navigator gets exactly one state per resume, e.g.
        // ErrorState on first launch.
        getNavigator().onResult((pendingResult != null) ? pendingResult : new ErrorState());
        // Clearing the result keeps it from being delivered again on a later resume.
        pendingResult = null;
    }

    protected final void uploadArtifact() {
        // If add throws, artifact is not cleared and the exception propagates unchanged.
        try {
            if (artifact != null) {
                artifactUploadQueue.add(artifact);
                telemetryController.endStudentSession(artifact.getTenantId());
            }
            // The artifact is cleared even when it was already null, so a second call queues
            // nothing.
            artifact = null;
        } catch (Throwable e) {
            // The queue may throw checked exceptions; rethrow them unchanged
            throw sneakyThrow(e);
        }
    }

    protected final FolioSubmission getArtifact() {
        return artifact;
    }

    protected final void setArtifact(FolioSubmission artifact) {
        this.artifact = artifact;
    }

    protected final OrgUnit getOrgUnit() {
        return orgUnit;
    }

    protected final void setOrgUnit(OrgUnit orgUnit) {
        this.orgUnit = orgUnit;
    }

    public final TelemetryController getTelemetryController() {
        return telemetryController;
    }

    protected final boolean isExitEnabled() {
        return exitEnabled;
    }

    public final void launchSettings() {
        // Only triggers a vibration through a new HapticHelper.
        HapticHelper haptic = new HapticHelper();
        haptic.vibrate2(this);
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown without wrapping.
     * The RuntimeException return type lets callers write throw, and no checked exception has to
     * be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
