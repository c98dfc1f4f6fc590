/*
 * Turns selections into a stream of SelectionResult values for a screen to react to. Each of the
 * eight select methods wraps one fixed state in a new SelectionResult and pushes it to a
 * PublishSubject; four of them first record a telemetry event through the controller. A
 * PublishSubject keeps no history, so only observers subscribed through observeModes before a
 * select call receive it.
 */
package com.obvelor.mobile.folio.presentation;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.state.SelectionResult;
import com.obvelor.mobile.folio.state.SelectionState;
import com.obvelor.mobile.folio.file.Failed;
import com.obvelor.mobile.folio.file.HomeK3Mode;
import com.obvelor.mobile.folio.file.HomePlus4Mode;
import com.obvelor.mobile.folio.file.Idle;
import com.obvelor.mobile.folio.file.K3Mode;
import com.obvelor.mobile.folio.file.Loading;
import com.obvelor.mobile.folio.file.OfflineMode;
import com.obvelor.mobile.folio.file.Plus4Mode;

import androidx.databinding.BaseObservable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.jvm.internal.Intrinsics;

public final class ModeSelectionViewModel extends BaseObservable {

    /**
     * Emissions happen synchronously on the calling thread, so subscribers run inside the select
     * call.
     */
    private final PublishSubject<SelectionState> modeEvents;
    private final TelemetryController telemetryController;

    public ModeSelectionViewModel(TelemetryController telemetryController) {
        Intrinsics.checkNotNullParameter(telemetryController, "telemetryController");
        this.telemetryController = telemetryController;
        PublishSubject<SelectionState> create = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(create, "PublishSubject.create<ModeSelectionEvent>()");
        modeEvents = create;
    }

    public final void selectRecordVideo() {
        // Unlike the singleton states used below, this wraps a freshly built OfflineMode on every
        // call.
        modeEvents.onNext(new SelectionResult(new OfflineMode()));
    }

    public final Observable<SelectionState> observeModes() {
        return modeEvents;
    }

    public final void selectGallery() {
        modeEvents.onNext(new SelectionResult(Idle.INSTANCE));
    }
    
    public final void selectUpload() {
        // Telemetry is logged before the event is pushed, so it is recorded before any subscriber
        // reacts.
        telemetryController.logInClassNormalMode();
        modeEvents.onNext(new SelectionResult(Plus4Mode.INSTANCE));
    }

    public final void selectRecordPhoto() {
        telemetryController.logAtHomeNormalMode();
        modeEvents.onNext(new SelectionResult(HomePlus4Mode.INSTANCE));
    }

    public final void selectCancel() {
        telemetryController.logAtHomeFunsterMode();
        modeEvents.onNext(new SelectionResult(HomeK3Mode.INSTANCE));
    }

     public final void selectSettings() {
        telemetryController.logInClassFunsterMode();
        modeEvents.onNext(new SelectionResult(K3Mode.INSTANCE));
    }

    public final void selectViewEvidence() {
        // Pairs with selectClose below: neither logs telemetry, and each reuses a shared singleton
        // state.
        modeEvents.onNext(new SelectionResult(Loading.INSTANCE));
    }

    public final void selectClose() {
        modeEvents.onNext(new SelectionResult(Failed.INSTANCE));
    }
}
