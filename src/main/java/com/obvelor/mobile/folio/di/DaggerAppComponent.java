/*
 * Builds and holds the application's object graph. A Builder collects a required AppModule and an
 * optional NetworkModule, then the private constructor wires one lazy, memoized provider per
 * binding, in dependency order. The public inject overloads pass those shared instances into
 * activities, fragments, services and helpers through static setter classes. Data runs from the
 * base HTTP client and the database, through DAOs, token handling, entity sources and
 * repositories, to the screens and the upload path. Most bindings exist once per component, but
 * UploadService, EvidenceStatusHelper, LmsValidator and AccountCacheCleaner are built anew on each
 * injection that needs them.
 */
package com.obvelor.mobile.folio.di;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.FolioAppInjector;
import com.obvelor.mobile.folio.app.BYODReflectionActivity;
import com.obvelor.mobile.folio.app.BYODReflectionActivityInjector;
import com.obvelor.mobile.folio.app.BYODSettingsActivity;
import com.obvelor.mobile.folio.app.BYODSettingsActivityInjector;
import com.obvelor.mobile.folio.app.BaseActivity;
import com.obvelor.mobile.folio.app.BaseActivityInjector;
import com.obvelor.mobile.folio.app.BaseCaptureActivity;
import com.obvelor.mobile.folio.app.CameraActivity;
import com.obvelor.mobile.folio.app.CameraActivityInjector;
import com.obvelor.mobile.folio.app.BaseCaptureActivityInjector;
import com.obvelor.mobile.folio.app.ClassScannerActivity;
import com.obvelor.mobile.folio.app.ClassScannerActivityInjector;
import com.obvelor.mobile.folio.app.CourseSelectionActivity;
import com.obvelor.mobile.folio.app.CourseSelectionActivityInjector;
import com.obvelor.mobile.folio.app.EvidenceStatusListActivity;
import com.obvelor.mobile.folio.app.EvidenceStatusListActivityInjector;
import com.obvelor.mobile.folio.app.HopperActivity;
import com.obvelor.mobile.folio.app.HopperActivityInjector;
import com.obvelor.mobile.folio.app.LoginActivity;
import com.obvelor.mobile.folio.app.LoginActivityInjector;
import com.obvelor.mobile.folio.app.ModeSelectionActivity;
import com.obvelor.mobile.folio.app.ModeSelectionActivityInjector;
import com.obvelor.mobile.folio.app.StudentSelectionActivity;
import com.obvelor.mobile.folio.app.StudentSelectionActivityInjector;
import com.obvelor.mobile.folio.transfer.S3Uploader;
import com.obvelor.mobile.folio.transfer.S3UploaderInjector;
import com.obvelor.mobile.folio.repository.FolioRepositoryInjector;
import com.obvelor.mobile.folio.repository.CachingEntitySource;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;
import com.obvelor.mobile.folio.di.modules.AppDatabaseProvider;
import com.obvelor.mobile.folio.di.modules.AppModule;
import com.obvelor.mobile.folio.di.modules.AppUpdateManagerProvider;
import com.obvelor.mobile.folio.di.modules.ContextProvider;
import com.obvelor.mobile.folio.di.modules.ArtifactQueueProvider;
import com.obvelor.mobile.folio.di.modules.CombinedEntitySourceProvider;
import com.obvelor.mobile.folio.di.modules.ArtifactDaoProvider;
import com.obvelor.mobile.folio.di.modules.FolioRepositoryCacheFactory;
import com.obvelor.mobile.folio.di.modules.LeNetworkEntitySourceProvider;
import com.obvelor.mobile.folio.di.modules.MobileHeaderClientProvider;
import com.obvelor.mobile.folio.di.modules.NetworkEntitySourceProvider;
import com.obvelor.mobile.folio.di.modules.NetworkModule;
import com.obvelor.mobile.folio.di.modules.AuthenticatedClientProvider;
import com.obvelor.mobile.folio.di.modules.FolioRepositoryFactory;
import com.obvelor.mobile.folio.di.modules.ApiClientFactory;
import com.obvelor.mobile.folio.di.modules.InterceptedClientFactory;
import com.obvelor.mobile.folio.di.modules.EvidenceDaoProvider;
import com.obvelor.mobile.folio.di.modules.UploadMetadataDaoProvider;
import com.obvelor.mobile.folio.di.modules.FeatureFlagHelperProvider;
import com.obvelor.mobile.folio.di.modules.TokenProviderProvider;
import com.obvelor.mobile.folio.di.modules.RetryInfoProvider;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.auth.AccountStoreFactory;
import com.obvelor.mobile.folio.model.room.AppDatabase;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.EvidenceDaoBase;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.service.ArtifactMigrationService;
import com.obvelor.mobile.folio.service.ArtifactMigrationServiceInjector;
import com.obvelor.mobile.folio.service.ArtifactUploader;
import com.obvelor.mobile.folio.service.InAppUpdatesService;
import com.obvelor.mobile.folio.service.InAppUpdatesServiceReceiverInjector;
import com.obvelor.mobile.folio.service.InAppUpdatesService_Factory;
import com.obvelor.mobile.folio.service.UploadService;
import com.obvelor.mobile.folio.service.UploadServiceInjector;
import com.obvelor.mobile.folio.service.UploadService_Factory;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.analytics.TelemetryControllerFactory;
import com.obvelor.mobile.folio.ui.BYODSettingsFragment;
import com.obvelor.mobile.folio.ui.FragmentSetters;
import com.obvelor.mobile.folio.ui.BaseCaptureFragmentInjector;
import com.obvelor.mobile.folio.ui.byod.BYODCaptureFragment;
import com.obvelor.mobile.folio.ui.byod.BYODCaptureFragmentInjector;
import com.obvelor.mobile.folio.ui.capture.K3CaptureFragment;
import com.obvelor.mobile.folio.ui.capture.K3CaptureFragmentInjector;
import com.obvelor.mobile.folio.ui.capture.DetailView;
import com.obvelor.mobile.folio.ui.capture.DetailViewInjector;
import com.obvelor.mobile.folio.ui.reflection.FourPlusCaptureFragment;
import com.obvelor.mobile.folio.util.ClassCodeValidator;
import com.obvelor.mobile.folio.util.EvidenceStatusHelper;
import com.obvelor.mobile.folio.util.JwtQrCodeValidator;
import com.obvelor.mobile.folio.util.EvidenceUploaderFactory;
import com.obvelor.mobile.folio.util.RetryInfo;
import com.obvelor.mobile.folio.util.ArtifactRepository;
import com.obvelor.mobile.folio.util.ArtifactRepositoryProvider;
import com.obvelor.mobile.folio.util.EvidenceUploader;
import com.obvelor.mobile.folio.util.JwtQrCodeValidatorInjector;
import com.obvelor.mobile.folio.util.FeatureFlagSource;
import com.obvelor.mobile.folio.util.UploadDataWrangler;
import com.obvelor.mobile.folio.util.UploadDataWranglerFactory;
import com.obvelor.mobile.folio.util.ClassCodeValidatorInjector;
import com.obvelor.mobile.folio.util.glide.auth.AuthModelLoaderFactoryInjector;
import com.obvelor.mobile.folio.util.glide.auth.AuthModelLoaderFactory;
import com.obvelor.mobile.folio.util.lms.AccountCacheCleaner;
import com.obvelor.mobile.folio.util.lms.LmsValidator;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.squareup.tape.ObjectQueue;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

/**
 * Every inject call reads providers that initialize has already filled, so a component is complete
 * as soon as build() returns.
 */
public final class DaggerAppComponent implements Injector {
  /**
   * Feeds tokenProvider, and is also given directly to LoginActivity, BYODSettingsFragment, the
   * FolioRepository overload and each AccountCacheCleaner.
   */
  private Provider<AccountStore> accountStore;

  /**
   * The root client from ApiClientFactory. tokenProvider, authenticatedClient, evidenceUploader
   * and every LmsValidator all receive this one instance.
   */
  private Provider<OkHttpClient> okHttpClient;

  /**
   * Wraps authenticatedClient through InterceptedClientFactory. Its only consumer is
   * leNetworkEntitySource.
   */
  private Provider<OkHttpClient> baseClient;

  /**
   * Takes okHttpClient and accountStore. It is handed out under several setter names (OAuth2 token
   * provider, auth validator, token provider), always as the same object.
   */
  private Provider<TokenProvider> tokenProvider;

  /**
   * Built from okHttpClient and tokenProvider. baseClient and mobileHeaderClient both take it.
   */
  private Provider<OkHttpClient> authenticatedClient;

  /**
   * Built over folioNetworkEntitySource, and one of the two inputs to folioRepository.
   */
  private Provider<CachingEntitySource> folioCacheEntitySource;

  /**
   * Uses mobileHeaderClient. It is read directly by EvidenceStatusHelper and AccountCacheCleaner
   * as well as through folioCacheEntitySource.
   */
  private Provider<NetworkEntitySource> folioNetworkEntitySource;

  /**
   * Feeds only folioNetworkEntitySource.
   */
  private Provider<OkHttpClient> mobileHeaderClient;

  /**
   * Built by FolioRepositoryCacheFactory over baseClient, retryInfo and telemetryController.
   */
  private Provider<NetworkEntitySource> leNetworkEntitySource;

  /**
   * One queue of FolioSubmission per component. BaseCaptureActivity and ArtifactMigrationService
   * get the same queue object.
   */
  private Provider<ObjectQueue<FolioSubmission>> artifactQueue;

  /**
   * Derived from appDatabase. It is shared by evidenceUploader, uploadDataWrangler,
   * ArtifactMigrationService and each UploadService.
   */
  private Provider<UploadMetadataDao> uploadMetadataDao;

  /**
   * Built over leNetworkEntitySource, and the other input to folioRepository.
   */
  private Provider<CachingEntitySource> leCacheEntitySource;

  /**
   * Combines leCacheEntitySource and folioCacheEntitySource. The first get() of this provider
   * builds both network chains.
   */
  private Provider<FolioRepository> folioRepository;

  /**
   * Its only consumer is CourseSelectionActivity.
   */
  private Provider<UploadDataWrangler> uploadDataWrangler;

  /**
   * Needs only artifactDao. HopperActivity and each UploadService receive it as their upload
   * completion manager.
   */
  private Provider<ArtifactRepository> artifactRepository;

  /**
   * Typed as FeatureFlagSource. It depends only on appModule, so reading it builds nothing else.
   */
  private Provider<FeatureFlagSource> featureFlagHelper;

  /**
   * Given to FolioApp and, through BaseActivityInjector, to every activity injected here.
   */
  private Provider<InAppUpdatesService> inAppUpdatesService;

  /**
   * Shared by inAppUpdatesService, every activity and InAppUpdatesService.Receiver, so all of them
   * talk to one AppUpdateManager.
   */
  private Provider<AppUpdateManager> appUpdateManager;

  /**
   * Takes okHttpClient, artifactDao, uploadMetadataDao and telemetryController. S3Uploader,
   * EvidenceStatusHelper and each UploadService share it.
   */
  private Provider<EvidenceUploader> evidenceUploader;

  /**
   * The most widely handed-out binding: activities, fragments, services, repositories and cleaners
   * all receive this one DAO.
   */
  private Provider<ArtifactDao> artifactDao;

  /**
   * Derived from appDatabase. EvidenceStatusListActivity, EvidenceStatusHelper and UploadService
   * read it.
   */
  private Provider<EvidenceDaoBase> evidenceDao;

  /**
   * Comes from networkModule alone. Both network entity sources and every UploadService share it.
   */
  private Provider<RetryInfo> retryInfo;

  /**
   * Depends only on contextProvider, which is why it is the first memoized binding assigned.
   */
  private Provider<TelemetryController> telemetryController;

  /**
   * Held as the concrete ContextProvider type instead of a DoubleCheck-wrapped Provider.
   */
  private ContextProvider contextProvider;

  /**
   * artifactDao, uploadMetadataDao and evidenceDao all come from the one database this provider
   * yields.
   */
  private Provider<AppDatabase> appDatabase;

  /**
   * Private, so a component can only come from Builder.build(), which has already checked
   * appModule and filled networkModule.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each builder yields an independent component. Two components built this way would each open
   * their own database and make their own clients.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Member injection runs after construction. The only caller passes the UploadService just built
   * by createUploadService.
   */
  private UploadService injectUploadService(UploadService instance) {
    // This is the same artifactRepository instance that HopperActivity receives.
    UploadServiceInjector.injectUploadCompletionManager(instance, artifactRepository.get());
    return instance;
  }

  /**
   * Wires every binding. Order matters here. Each create call receives the field's current value,
   * so a provider must be assigned before any later line passes it on. Moving the okHttpClient
   * line below tokenProvider, for example, would hand that factory a null. Wrapping in
   * DoubleCheck.provider makes each binding lazy and memoized: nothing is built until the first
   * get(), and every later get() returns that same instance.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Not wrapped in DoubleCheck. Every binding below that takes contextProvider receives this one
    // object.
    this.contextProvider = ContextProvider.create(builder.appModule);

    this.telemetryController = DoubleCheck.provider(TelemetryControllerFactory.create(contextProvider));
    // builder.networkModule is never null here or below, because build() substitutes a default
    // before construction.
    this.okHttpClient = DoubleCheck.provider(ApiClientFactory.create(builder.networkModule));
    // Must come before the three DAO bindings, each of which is created from this provider.
    this.appDatabase = DoubleCheck.provider(AppDatabaseProvider.create(builder.appModule, contextProvider));
    this.artifactDao =
        DoubleCheck.provider(
            ArtifactDaoProvider.create(builder.appModule, appDatabase));
    this.uploadMetadataDao =
        DoubleCheck.provider(
            UploadMetadataDaoProvider.create(builder.appModule, appDatabase));
    // Depends on okHttpClient, artifactDao, uploadMetadataDao and telemetryController, so all
    // four are assigned above it.
    this.evidenceUploader =
        DoubleCheck.provider(
            EvidenceUploaderFactory.create(
                okHttpClient, artifactDao, uploadMetadataDao, telemetryController));
    this.evidenceDao =
        DoubleCheck.provider(
            EvidenceDaoProvider.create(builder.appModule, appDatabase));
    // Assigned ahead of both network entity sources, which receive it further down.
    this.retryInfo = DoubleCheck.provider(RetryInfoProvider.create(builder.networkModule));
    // Only needs artifactDao, which is already set two bindings above.
    this.artifactRepository =
        DoubleCheck.provider(ArtifactRepositoryProvider.create(artifactDao));
    // Must precede inAppUpdatesService, whose factory is handed this field on the next statement.
    this.appUpdateManager = DoubleCheck.provider(AppUpdateManagerProvider.create(builder.appModule, contextProvider));
    this.inAppUpdatesService =
        DoubleCheck.provider(
            InAppUpdatesService_Factory.create(contextProvider, appUpdateManager));
    this.featureFlagHelper = DoubleCheck.provider(FeatureFlagHelperProvider.create(builder.appModule));
    // Shares contextProvider with the other bindings; nothing further down depends on the queue.
    this.artifactQueue =
        DoubleCheck.provider(ArtifactQueueProvider.create(builder.appModule, contextProvider));
    this.accountStore = DoubleCheck.provider(AccountStoreFactory.create(contextProvider));
    // Needs okHttpClient and accountStore, so accountStore is assigned just above rather than
    // with the earlier bindings.
    this.tokenProvider =
        DoubleCheck.provider(
            TokenProviderProvider.create(
                builder.appModule, okHttpClient, accountStore));
    // authenticatedClient is the shared base for both baseClient and mobileHeaderClient below, so
    // both wrap the same instance.
    this.authenticatedClient =
        DoubleCheck.provider(
            AuthenticatedClientProvider.create(
                builder.networkModule, okHttpClient, tokenProvider));
    // Only leNetworkEntitySource reads this wrapped client.
    this.baseClient =
        DoubleCheck.provider(InterceptedClientFactory.create(builder.networkModule, authenticatedClient));
    // leNetworkEntitySource and folioNetworkEntitySource share retryInfo and telemetryController but
    // take different clients: baseClient here, mobileHeaderClient below.
    this.leNetworkEntitySource =
        DoubleCheck.provider(
            FolioRepositoryCacheFactory.create(
                builder.networkModule, baseClient, retryInfo, telemetryController));
    // LeNetworkEntitySourceProvider wraps leNetworkEntitySource, so the network source must
    // already be assigned.
    this.leCacheEntitySource =
        DoubleCheck.provider(
            LeNetworkEntitySourceProvider.create(builder.appModule, leNetworkEntitySource));
    this.mobileHeaderClient =
        DoubleCheck.provider(
            MobileHeaderClientProvider.create(builder.networkModule, authenticatedClient));
    // Follows mobileHeaderClient because its factory is given that field.
    this.folioNetworkEntitySource =
        DoubleCheck.provider(
            FolioRepositoryFactory.create(
                builder.networkModule, mobileHeaderClient, retryInfo, telemetryController));
    // Wraps folioNetworkEntitySource. Together with leCacheEntitySource it completes the inputs
    // folioRepository needs.
    this.folioCacheEntitySource =
        DoubleCheck.provider(
            NetworkEntitySourceProvider.create(builder.appModule, folioNetworkEntitySource));
    // Combines leCacheEntitySource and folioCacheEntitySource, so it must follow both.
    // uploadDataWrangler in turn must follow it.
    this.folioRepository =
        DoubleCheck.provider(
            CombinedEntitySourceProvider.create(
                builder.appModule, leCacheEntitySource, folioCacheEntitySource));
    // The deepest binding. Its first get() runs folioRepository, then leCacheEntitySource,
    // leNetworkEntitySource, baseClient and authenticatedClient, then okHttpClient and
    // tokenProvider, then accountStore, plus the folio side and both DAOs.
    this.uploadDataWrangler =
        DoubleCheck.provider(
            UploadDataWranglerFactory.create(tokenProvider, uploadMetadataDao, artifactDao, folioRepository));
  }

  /**
   * Each public overload forwards to a private method for that type. Overloads are chosen by
   * static type, so an object passed as a supertype only gets that supertype's setters.
   */
  @Override
  public void inject(FolioApp folioApp) {
    injectFolioApp(folioApp);
  }

  @Override
  public void inject(BYODReflectionActivity byodReflectionActivity) {
    injectBYODReflectionActivity(byodReflectionActivity);
  }

  @Override
  public void inject(BYODSettingsActivity byodSettingsActivity) {
    injectBYODSettingsActivity(byodSettingsActivity);
  }

  @Override
  public void inject(CameraActivity cameraActivity) {
    injectCameraActivity(cameraActivity);
  }

  @Override
  public void inject(ClassScannerActivity classScannerActivity) {
    injectClassScannerActivity(classScannerActivity);
  }

  @Override
  public void inject(CourseSelectionActivity courseSelectionActivity) {
    injectCourseSelectionActivity(courseSelectionActivity);
  }

  @Override
  public void inject(EvidenceStatusListActivity evidenceStatusListActivity) {
    injectEvidenceStatusListActivity(evidenceStatusListActivity);
  }

  @Override
  public void inject(HopperActivity hopperActivity) {
    injectHopperActivity(hopperActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(ModeSelectionActivity modeSelectionActivity) {
    injectModeSelectionActivity(modeSelectionActivity);
  }

  @Override
  public void inject(StudentSelectionActivity studentSelectionActivity) {
    injectStudentSelectionActivity(studentSelectionActivity);
  }

  /**
   * A subclass instance passed with static type BaseActivity only receives the two update-related
   * fields set here.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(BaseCaptureActivity baseCaptureActivity) {
    injectBaseCaptureActivity(baseCaptureActivity);
  }

  @Override
  public void inject(S3Uploader s3Uploader) {
    injectS3Uploader(s3Uploader);
  }

  /**
   * Only sets the account store on the given instance; it does not route through the
   * folioRepository provider.
   */
  @Override
  public void inject(FolioRepository cache) {
    injectFolioRepository(cache);
  }

  @Override
  public void inject(ArtifactMigrationService artifactMigrationService) {
    injectArtifactMigrationService(artifactMigrationService);
  }

  @Override
  public void inject(InAppUpdatesService.Receiver receiver) {
    injectInAppUpdatesServiceReceiver(receiver);
  }

  @Override
  public void inject(BYODSettingsFragment byodSettingsFragment) {
    injectBYODSettingsFragment(byodSettingsFragment);
  }

  @Override
  public void inject(BYODCaptureFragment byodCaptureFragment) {
    injectBYODCaptureFragment(byodCaptureFragment);
  }

  @Override
  public void inject(FourPlusCaptureFragment fourPlusCaptureFragment) {
    injectFourPlusCaptureFragment(fourPlusCaptureFragment);
  }

  @Override
  public void inject(K3CaptureFragment captureFragment) {
    injectK3CaptureFragment(captureFragment);
  }

  @Override
  public void inject(DetailView detailView) {
    injectDetailView(detailView);
  }

  @Override
  public void inject(ClassCodeValidator classCodeValidator) {
    injectClassCodeValidator(classCodeValidator);
  }

  @Override
  public void inject(AuthModelLoaderFactory authModelLoaderFactory) {
    injectAuthModelLoaderFactory(authModelLoaderFactory);
  }

  @Override
  public void inject(JwtQrCodeValidator jwtQrCodeValidator) {
    injectJwtQrCodeValidator(jwtQrCodeValidator);
  }

  /**
   * Each call builds a fresh UploadService, so injecting FolioApp twice would leave two separate
   * services. The telemetry and update service stay shared.
   */
  private FolioApp injectFolioApp(FolioApp instance) {
    FolioAppInjector.injectTelemetryController(instance, telemetryController.get());
    FolioAppInjector.injectUploadService(instance, createUploadService());
    FolioAppInjector.injectInAppUpdatesService(instance, inAppUpdatesService.get());
    return instance;
  }

  /**
   * The two base setters are repeated in every activity method because injection does not walk the
   * class hierarchy.
   */
  private BYODReflectionActivity injectBYODReflectionActivity(BYODReflectionActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    BYODReflectionActivityInjector.setArtifactDao(instance, artifactDao.get());
    BYODReflectionActivityInjector.setTelemetryController(instance, telemetryController.get());
    return instance;
  }

  private BYODSettingsActivity injectBYODSettingsActivity(BYODSettingsActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    // createAccountCacheCleaner builds a new cleaner per injection. Its get() calls force both
    // network chains to exist before the activity resumes.
    BYODSettingsActivityInjector.setLogoutHandler(instance, createAccountCacheCleaner());
    return instance;
  }

  private CameraActivity injectCameraActivity(CameraActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    CameraActivityInjector.setArtifactDao(instance, artifactDao.get());
    return instance;
  }

  private ClassScannerActivity injectClassScannerActivity(ClassScannerActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    ClassScannerActivityInjector.setTelemetryController(instance, telemetryController.get());
    return instance;
  }

  private CourseSelectionActivity injectCourseSelectionActivity(CourseSelectionActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    // folioRepository yields the same FolioRepository given to HopperActivity,
    // StudentSelectionActivity and BYODSettingsFragment.
    CourseSelectionActivityInjector.setFolioClient(instance, folioRepository.get());
    CourseSelectionActivityInjector.setUploadMetadataWrangler(instance, uploadDataWrangler.get());
    CourseSelectionActivityInjector.setTelemetryController(instance, telemetryController.get());
    return instance;
  }

  private EvidenceStatusListActivity injectEvidenceStatusListActivity(
      EvidenceStatusListActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    EvidenceStatusListActivityInjector.setEvidenceDao(instance, evidenceDao.get());
    // A new EvidenceStatusHelper per injection, though all three of its inputs are shared
    // instances.
    EvidenceStatusListActivityInjector.setEvidenceStatusHelper(instance, createEvidenceStatusHelper());
    EvidenceStatusListActivityInjector.setOAuth2TokenProvider(instance, tokenProvider.get());
    return instance;
  }

  private HopperActivity injectHopperActivity(HopperActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    HopperActivityInjector.setArtifactDao(instance, artifactDao.get());
    HopperActivityInjector.setFolioClient(instance, folioRepository.get());
    HopperActivityInjector.setUploadCompletionManager(instance, artifactRepository.get());
    HopperActivityInjector.setTelemetryController(instance, telemetryController.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    LoginActivityInjector.setValenceAccountStore(instance, accountStore.get());
    // The validator is new each time, while accountStore and tokenProvider are the same objects
    // used everywhere else.
    LoginActivityInjector.setLmsValidator(instance, createLmsValidator());
    LoginActivityInjector.setAuthValidator(instance, tokenProvider.get());
    LoginActivityInjector.setTelemetryController(instance, telemetryController.get());
    return instance;
  }

  private ModeSelectionActivity injectModeSelectionActivity(ModeSelectionActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    ModeSelectionActivityInjector.setTelemetryController(instance, telemetryController.get());
    ModeSelectionActivityInjector.setFeatureFlagHelper(instance, featureFlagHelper.get());
    return instance;
  }

  private StudentSelectionActivity injectStudentSelectionActivity(StudentSelectionActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    StudentSelectionActivityInjector.setFolioClient(instance, folioRepository.get());
    return instance;
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    return instance;
  }

  private BaseCaptureActivity injectBaseCaptureActivity(BaseCaptureActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, inAppUpdatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, appUpdateManager.get());
    // The queue instance set here is the one ArtifactMigrationService also receives, so items
    // added during capture are visible to migration.
    BaseCaptureActivityInjector.injectArtifactUploadQueue(instance, artifactQueue.get());
    BaseCaptureActivityInjector.injectTelemetryController(instance, telemetryController.get());
    return instance;
  }

  private S3Uploader injectS3Uploader(S3Uploader instance) {
    // Shares the evidenceUploader instance that createUploadService passes to each UploadService.
    S3UploaderInjector.setFolioApiHelper(instance, evidenceUploader.get());
    return instance;
  }

  private FolioRepository injectFolioRepository(FolioRepository instance) {
    FolioRepositoryInjector.setValenceAccount(instance, accountStore.get());
    return instance;
  }

  private ArtifactMigrationService injectArtifactMigrationService(
      ArtifactMigrationService instance) {
    // Only storage bindings are touched here, so injecting this service opens the database but
    // builds no HTTP client except through nothing.
    ArtifactMigrationServiceInjector.setArtifactUploadQueue(instance, artifactQueue.get());
    ArtifactMigrationServiceInjector.setArtifactDao(instance, artifactDao.get());
    ArtifactMigrationServiceInjector.setUploadMetadataDao(instance, uploadMetadataDao.get());
    return instance;
  }

  private InAppUpdatesService.Receiver injectInAppUpdatesServiceReceiver(
      InAppUpdatesService.Receiver instance) {
    // Gets the same AppUpdateManager that every activity receives.
    InAppUpdatesServiceReceiverInjector.injectAppUpdateManager(instance, appUpdateManager.get());
    return instance;
  }

  private BYODSettingsFragment injectBYODSettingsFragment(BYODSettingsFragment instance) {
    // artifactDao and accountStore come first, so the database and account store exist before the
    // folioRepository.get() call builds the network graph.
    FragmentSetters.setArtifactDao(instance, artifactDao.get());
    FragmentSetters.setValenceAccountStore(instance, accountStore.get());
    FragmentSetters.setFolioClient(instance, folioRepository.get());
    return instance;
  }

  private BYODCaptureFragment injectBYODCaptureFragment(BYODCaptureFragment instance) {
    // Capture fragments set base-class fields through BaseCaptureFragmentInjector first, then
    // their own type-specific fields.
    BaseCaptureFragmentInjector.injectFeatureFlagHelper(instance, featureFlagHelper.get());
    BYODCaptureFragmentInjector.injectArtifactDao(instance, artifactDao.get());
    BYODCaptureFragmentInjector.injectTelemetryController(instance, telemetryController.get());
    return instance;
  }

  /**
   * Receives no type-specific fields; only the base feature flag source is set.
   */
  private FourPlusCaptureFragment injectFourPlusCaptureFragment(FourPlusCaptureFragment instance) {
    BaseCaptureFragmentInjector.injectFeatureFlagHelper(instance, featureFlagHelper.get());
    return instance;
  }

  private K3CaptureFragment injectK3CaptureFragment(K3CaptureFragment instance) {
    K3CaptureFragmentInjector.injectTelemetryController(instance, telemetryController.get());
    return instance;
  }

  private DetailView injectDetailView(DetailView instance) {
    DetailViewInjector.injectTelemetryController(instance, telemetryController.get());
    return instance;
  }

  private ClassCodeValidator injectClassCodeValidator(ClassCodeValidator instance) {
    ClassCodeValidatorInjector.injectTelemetryController(instance, telemetryController.get());
    return instance;
  }

  /**
   * Reading tokenProvider here builds okHttpClient and accountStore on first use.
   */
  private AuthModelLoaderFactory injectAuthModelLoaderFactory(AuthModelLoaderFactory instance) {
    AuthModelLoaderFactoryInjector.setTokenProvider(instance, tokenProvider.get());
    return instance;
  }

  private EvidenceStatusHelper createEvidenceStatusHelper() {
    // Reads folioNetworkEntitySource directly, bypassing the caching source and folioRepository.
    // The first call also builds mobileHeaderClient and authenticatedClient.
    return new EvidenceStatusHelper(evidenceUploader.get(), evidenceDao.get(), folioNetworkEntitySource.get());
  }

  private JwtQrCodeValidator injectJwtQrCodeValidator(JwtQrCodeValidator instance) {
    JwtQrCodeValidatorInjector.injectTelemetryController(instance, telemetryController.get());
    return instance;
  }

  /**
   * A new LmsValidator per LoginActivity injection, over the shared okHttpClient instance.
   */
  private LmsValidator createLmsValidator() {
    return new LmsValidator(okHttpClient.get());
  }

  private AccountCacheCleaner createAccountCacheCleaner() {
    // Receives the cache and network source from both the le and folio sides, plus the account
    // store, token provider and artifact DAO. Each comes from the shared providers, so the cleaner
    // acts on the same objects other screens hold.
    return new AccountCacheCleaner(accountStore.get(), tokenProvider.get(), artifactDao.get(), leCacheEntitySource.get(), leNetworkEntitySource.get(), folioCacheEntitySource.get(), folioNetworkEntitySource.get());
  }

  private UploadService createUploadService() {
    // ArtifactUploader is built with new on each call, outside the graph; every other argument is
    // a shared provider value. injectUploadService then adds artifactRepository after
    // construction.
    return injectUploadService(
        UploadService_Factory.newInstance(new ArtifactUploader(), evidenceUploader.get(), artifactDao.get(), evidenceDao.get(), uploadMetadataDao.get(), telemetryController.get(), retryInfo.get()));
  }

  /**
   * Holds module instances until build(). initialize reads them through the builder reference
   * passed to the constructor.
   */
  public static final class Builder {
    /**
     * Required: build() fails without it.
     */
    private AppModule appModule;

    /**
     * Read only by initialize; build() fills it with a default instance when it is still null.
     */
    private NetworkModule networkModule;

    /**
     * Reachable only through DaggerAppComponent.builder().
     */
    private Builder() {}

    public Injector build() {
      // Throws IllegalStateException when appModule(...) was never called, before any binding is
      // wired.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The network module has a default and need not be supplied.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // Calling build() again on the same builder returns a second, independent component that
      // shares the same module objects.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once with a NullPointerException. A later call replaces the earlier
      // module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
