/*
 * Drives ModeSelectionViewModel through its six select calls and checks both the mode each call
 * emits and the telemetry methods it logs. Telemetry is a dynamic proxy that records the name of
 * every method called on it, so no real analytics implementation is needed. The expected log shows
 * that only four of the six selections log anything.
 */
package com.obvelor.mobile.folio.presentation;

import static org.junit.Assert.assertEquals;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.file.Failed;
import com.obvelor.mobile.folio.file.HomeK3Mode;
import com.obvelor.mobile.folio.file.HomePlus4Mode;
import com.obvelor.mobile.folio.file.Idle;
import com.obvelor.mobile.folio.file.K3Mode;
import com.obvelor.mobile.folio.file.Plus4Mode;
import com.obvelor.mobile.folio.state.SelectionResult;

import io.reactivex.observers.TestObserver;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ModeSelectionViewModelTest {

    @Test
    public void eachChoiceEmitsItsModeAndLogsThatMode() {
        List<String> logged = new ArrayList<>();
        // Any call on the proxy appends its method name and returns null.
        TelemetryController telemetry = (TelemetryController) Proxy.newProxyInstance(
                TelemetryController.class.getClassLoader(), new Class<?>[] {TelemetryController.class},
                (proxy, method, args) -> {
                    logged.add(method.getName());
                    return null;
                });
        ModeSelectionViewModel viewModel = new ModeSelectionViewModel(telemetry);
        TestObserver<Object> modes = new TestObserver<>();
        // Each emission is a SelectionResult; mapping it to its selection lets the assertion
        // compare the mode singletons directly.
        viewModel.observeModes().map(s -> (Object) ((SelectionResult) s).getSelection()).subscribe(modes);

        viewModel.selectUpload();
        viewModel.selectRecordPhoto();
        viewModel.selectCancel();
        viewModel.selectSettings();
        viewModel.selectGallery();
        viewModel.selectClose();

        // Calls map in order: upload to Plus4Mode, record photo to HomePlus4Mode, cancel to
        // HomeK3Mode, settings to K3Mode, gallery to Idle, close to Failed.
        modes.assertValues(Plus4Mode.INSTANCE, HomePlus4Mode.INSTANCE, HomeK3Mode.INSTANCE, K3Mode.INSTANCE,
                Idle.INSTANCE, Failed.INSTANCE);
        // Gallery and close log nothing, so four names are recorded for six calls.
        assertEquals(List.of("logInClassNormalMode", "logAtHomeNormalMode", "logAtHomeFunsterMode",
                "logInClassFunsterMode"), logged);
    }
}
