/*
 * Declares a separate inject method for each of twenty-five target types, all returning void. Java
 * picks the overload from the argument's compile-time type. A new target class therefore needs its
 * exact type added here, or its calls fall back to a matching supertype overload or fail to
 * compile.
 */
package com.obvelor.mobile.folio.di;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.app.BYODReflectionActivity;
import com.obvelor.mobile.folio.app.BYODSettingsActivity;
import com.obvelor.mobile.folio.app.BaseActivity;
import com.obvelor.mobile.folio.app.BaseCaptureActivity;
import com.obvelor.mobile.folio.app.CameraActivity;
import com.obvelor.mobile.folio.app.ClassScannerActivity;
import com.obvelor.mobile.folio.app.CourseSelectionActivity;
import com.obvelor.mobile.folio.app.EvidenceStatusListActivity;
import com.obvelor.mobile.folio.app.HopperActivity;
import com.obvelor.mobile.folio.app.LoginActivity;
import com.obvelor.mobile.folio.app.ModeSelectionActivity;
import com.obvelor.mobile.folio.app.StudentSelectionActivity;
import com.obvelor.mobile.folio.transfer.S3Uploader;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.service.ArtifactMigrationService;
import com.obvelor.mobile.folio.service.InAppUpdatesService;
import com.obvelor.mobile.folio.ui.BYODSettingsFragment;
import com.obvelor.mobile.folio.ui.byod.BYODCaptureFragment;
import com.obvelor.mobile.folio.ui.capture.K3CaptureFragment;
import com.obvelor.mobile.folio.ui.capture.DetailView;
import com.obvelor.mobile.folio.ui.reflection.FourPlusCaptureFragment;
import com.obvelor.mobile.folio.util.ClassCodeValidator;
import com.obvelor.mobile.folio.util.JwtQrCodeValidator;
import com.obvelor.mobile.folio.util.glide.auth.AuthModelLoaderFactory;

public interface Injector {
    void inject(FolioApp folioApp);

    void inject(BYODReflectionActivity bYODReflectionActivity);

    void inject(BYODSettingsActivity bYODSettingsActivity);

    void inject(CameraActivity cameraActivity);

    void inject(ClassScannerActivity classScannerActivity);

    void inject(CourseSelectionActivity courseSelectionActivity);

    void inject(EvidenceStatusListActivity evidenceStatusListActivity);

    void inject(HopperActivity hopperActivity);

    void inject(LoginActivity loginActivity);

    void inject(ModeSelectionActivity modeSelectionActivity);

    void inject(StudentSelectionActivity studentSelectionActivity);

    /**
     * Overloads resolve at compile time, so passing an object through a variable typed
     * BaseActivity calls this method even when its runtime class has its own overload above.
     */
    void inject(BaseActivity baseActivity);

    /**
     * Likewise, this overload applies only when the argument's static type is BaseCaptureActivity.
     */
    void inject(BaseCaptureActivity baseCaptureActivity);

    void inject(S3Uploader s3Uploader);

    void inject(FolioRepository hopperRepository);

    void inject(ArtifactMigrationService artifactMigrationService);

    /**
     * Takes the nested Receiver type of InAppUpdatesService, not the service itself.
     */
    void inject(InAppUpdatesService.Receiver receiver);

    void inject(BYODSettingsFragment bYODSettingsFragment);

    void inject(BYODCaptureFragment bYODCaptureFragment);

    void inject(FourPlusCaptureFragment fourPlusCaptureFragment);

    void inject(K3CaptureFragment captureFragment);

    void inject(DetailView detailView);

    void inject(ClassCodeValidator classCodeValidator);

    void inject(AuthModelLoaderFactory authModelLoaderFactory);

    /**
     * The parameter name differs from its type; the overload is selected by the JwtQrCodeValidator
     * type alone.
     */
    void inject(JwtQrCodeValidator hopperJwtQrCodeValidator);
}
