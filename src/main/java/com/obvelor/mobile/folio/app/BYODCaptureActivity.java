/*
 * Capture screen for BYOD mode. Its navigator callback turns capture state events into navigation:
 * an ErrorState opens the camera for a result, a RetryState opens the hopper screen, and any other
 * event is logged as invalid. getNavigator, which overrides BaseCaptureActivity, hands that
 * callback out. The launcher builds the start Intent and attaches an optional org unit.
 */
package com.obvelor.mobile.folio.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvelor.mobile.folio.state.ErrorState;
import com.obvelor.mobile.folio.state.FolioState;
import com.obvelor.mobile.folio.state.RetryState;
import com.obvelor.mobile.folio.file.FolioMode;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.obvelor.mobile.folio.file.UploadResult;
import com.obvelor.mobile.folio.util.ResultCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BYODCaptureActivity extends BaseCaptureActivity {
    /**
     * The callback keeps its own uploadResult. It starts as UploadSuccess and nothing in this
     * class reassigns it, so events are routed every time one arrives.
     */
    private final ResultCallback<FolioState> stateListener = new ResultCallback<FolioState>() {
        private UploadResult uploadResult = new UploadResult.UploadSuccess();

        @Override
        public void onResult(FolioState event) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            if (this.uploadResult instanceof UploadResult.UploadSuccess) {
                if (event instanceof ErrorState) {
                    BYODCaptureActivity.this.launchCamera();
                } else if (event instanceof RetryState) {
                    BYODCaptureActivity.this.openHopper();
                } else {
                    // The log names both types, producing text such as "Invalid event: X for
                    // state: UploadSuccess".
                    Log.e("CaptureStateTransition", "Invalid event: " + event.getClass().getSimpleName() + " for state: " + this.uploadResult.getClass().getSimpleName());
                }
            }

        }
    };
    public static final BYODCaptureLauncher launcher = new BYODCaptureLauncher(null);

    public BYODCaptureActivity() {
        super();
    }

    public final void launchCamera() {
        // Mask 28 is 4 + 8 + 16, so createIntent$default replaces the passed null, false and null
        // with name "", allowGallery true and token null. Request code 5 tags the camera's result
        // when it comes back to this activity.
        Intent intent = CameraActivity.CameraLauncher.createIntent$default(CameraActivity.launcher, this, FolioMode.Mode_BYOD, (String)null, false, (String)null, 28, (Object)null);
        this.startActivityForResult(intent, 5);
    }

    public final void openHopper() {
        Intent intent = new Intent(this, HopperActivity.class);
        // A plain start; no result is expected from the hopper screen.
        this.startActivity(intent);
    }


    @Override
    public ResultCallback<FolioState> getNavigator() {
        return this.stateListener;
    }

    public static final class BYODCaptureLauncher {
        /**
         * orgUnit may be null (BYOD has no class) and travels under the "CaptureActivity.orgUnit"
         * extra key.
         */
        public final Intent createIntent(Context context, OrgUnit orgUnit) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, BYODCaptureActivity.class);
            intent.putExtra("CaptureActivity.orgUnit", orgUnit);
            return intent;
        }

        private BYODCaptureLauncher() {
        }

        public BYODCaptureLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
