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
import com.obvelor.mobile.folio.app.CaptureActivityInjector;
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
import com.obvelor.mobile.folio.repository.CacheInjector;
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
import com.obvelor.mobile.folio.di.modules.TimeProviderProvider;
import com.obvelor.mobile.folio.di.modules.TokenProviderProvider;
import com.obvelor.mobile.folio.di.modules.UserSettingsFactory;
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
import com.obvelor.mobile.folio.analytics.TrackerFactory;
import com.obvelor.mobile.folio.ui.BYODSettingsFragment;
import com.obvelor.mobile.folio.ui.FragmentSetters;
import com.obvelor.mobile.folio.ui.SettingsInjector;
import com.obvelor.mobile.folio.ui.byod.BYODCaptureFragment;
import com.obvelor.mobile.folio.ui.byod.BYODCaptureFragmentInjector;
import com.obvelor.mobile.folio.ui.capture.K3CaptureFragment;
import com.obvelor.mobile.folio.ui.capture.CaptureFragmentInjector;
import com.obvelor.mobile.folio.ui.capture.DetailView;
import com.obvelor.mobile.folio.ui.capture.DetailViewInjector;
import com.obvelor.mobile.folio.ui.reflection.FourPlusCaptureFragment;
import com.obvelor.mobile.folio.util.ClassCodeValidator;
import com.obvelor.mobile.folio.util.EvidenceStatusHelper;
import com.obvelor.mobile.folio.util.JwtQrCodeValidator;
import com.obvelor.mobile.folio.util.NetworkHelperFactory;
import com.obvelor.mobile.folio.util.RetryInfo;
import com.obvelor.mobile.folio.util.ArtifactRepository;
import com.obvelor.mobile.folio.util.ArtifactRepositoryProvider;
import com.obvelor.mobile.folio.util.EvidenceUploader;
import com.obvelor.mobile.folio.util.TelemetryControllerInjector;
import com.obvelor.mobile.folio.util.MediaCallback;
import com.obvelor.mobile.folio.util.UploadDataWrangler;
import com.obvelor.mobile.folio.util.FolioHelperFactory;
import com.obvelor.mobile.folio.util.ValidatorInjector;
import com.obvelor.mobile.folio.util.glide.auth.AuthLoaderInjector;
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
 * Object graph for the app. Every binding held in a Provider field is built at most once per
 * component and then shared. The private create methods below build a new object on every call.
 */
public final class DaggerAppComponent implements Injector {
  private Provider<AccountStore> authProvider;

  private Provider<OkHttpClient> configProvider;

  private Provider<OkHttpClient> courseApi;

  private Provider<TokenProvider> courseRepository;

  private Provider<OkHttpClient> courseService;

  private Provider<CachingEntitySource> evidenceApi;

  private Provider<NetworkEntitySource> evidenceRepository;

  private Provider<OkHttpClient> evidenceService;

  private Provider<NetworkEntitySource> studentRepository;

  private Provider<ObjectQueue<FolioSubmission>> settingsRepository;

  private Provider<UploadMetadataDao> artifactDao;

  private Provider<CachingEntitySource> studentApi;

  private Provider<FolioRepository> uploadManager;

  private Provider<UploadDataWrangler> hopperManager;

  private Provider<ArtifactRepository> fileUtils;

  private Provider<MediaCallback> featureFlags;

  private Provider<InAppUpdatesService> updatesService;

  private Provider<AppUpdateManager> analyticsTracker;

  private Provider<EvidenceUploader> sessionManager;

  private Provider<ArtifactDao> databaseHelper;

  private Provider<EvidenceDaoBase> evidenceDao;

  private Provider<RetryInfo> networkUtils;

  private Provider<TelemetryController> accountStore;

  private ContextProvider contextModule;

  private Provider<AppDatabase> appDatabase;

  /**
   * Private, so a component is made only through Builder.build(), which has already checked and
   * defaulted the modules.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Member injection runs after construction. The only caller passes the UploadService just built
   * by createSyncService.
   */
  private UploadService injectSyncService(UploadService instance) {
    UploadServiceInjector.injectUploadCompletionManager(instance, fileUtils.get());
    return instance;
  }

  /**
   * Wires every binding. Order matters here. Each create call receives the field's current value,
   * so a provider must be assigned before any later line passes it on. Moving the configProvider
   * line below courseRepository, for example, would hand that factory a null. Wrapping in
   * DoubleCheck.provider makes each binding lazy and memoized: nothing is built until the first
   * get(), and every later get() returns that same instance.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Not wrapped in DoubleCheck. Every binding below that takes contextModule receives this one
    // object.
    this.contextModule = ContextProvider.create(builder.appModule);

    // This single TelemetryController is handed to the app, most activities and fragments, the
    // repositories and the network helper.
    this.accountStore = DoubleCheck.provider(TrackerFactory.create(contextModule));
    this.configProvider = DoubleCheck.provider(ApiClientFactory.create(builder.networkModule));
    this.appDatabase = DoubleCheck.provider(AppDatabaseProvider.create(builder.appModule, contextModule));
    // The three DAO providers all read from the one appDatabase instance, so appDatabase must be
    // assigned before them.
    this.databaseHelper =
        DoubleCheck.provider(
            ArtifactDaoProvider.create(builder.appModule, appDatabase));
    this.artifactDao =
        DoubleCheck.provider(
            UploadMetadataDaoProvider.create(builder.appModule, appDatabase));
    // Depends on configProvider, databaseHelper, artifactDao and accountStore, so all four are
    // assigned above it.
    this.sessionManager =
        DoubleCheck.provider(
            NetworkHelperFactory.create(
                configProvider, databaseHelper, artifactDao, accountStore));
    this.evidenceDao =
        DoubleCheck.provider(
            EvidenceDaoProvider.create(builder.appModule, appDatabase));
    this.networkUtils = DoubleCheck.provider(UserSettingsFactory.create(builder.networkModule));
    this.fileUtils =
        DoubleCheck.provider(ArtifactRepositoryProvider.create(databaseHelper));
    this.analyticsTracker = DoubleCheck.provider(AppUpdateManagerProvider.create(builder.appModule, contextModule));
    this.updatesService =
        DoubleCheck.provider(
            InAppUpdatesService_Factory.create(contextModule, analyticsTracker));
    this.featureFlags = DoubleCheck.provider(TimeProviderProvider.create(builder.appModule));
    this.settingsRepository =
        DoubleCheck.provider(ArtifactQueueProvider.create(builder.appModule, contextModule));
    this.authProvider = DoubleCheck.provider(AccountStoreFactory.create(contextModule));
    // Needs configProvider and authProvider, so authProvider is assigned just above rather than
    // with the earlier bindings.
    this.courseRepository =
        DoubleCheck.provider(
            TokenProviderProvider.create(
                builder.appModule, configProvider, authProvider));
    // courseService is the shared base for both courseApi and evidenceService below, so both wrap
    // the same instance.
    this.courseService =
        DoubleCheck.provider(
            AuthenticatedClientProvider.create(
                builder.networkModule, configProvider, courseRepository));
    this.courseApi =
        DoubleCheck.provider(InterceptedClientFactory.create(builder.networkModule, courseService));
    // studentRepository and evidenceRepository share networkUtils and accountStore but take
    // different clients: courseApi here, evidenceService below.
    this.studentRepository =
        DoubleCheck.provider(
            FolioRepositoryCacheFactory.create(
                builder.networkModule, courseApi, networkUtils, accountStore));
    this.studentApi =
        DoubleCheck.provider(
            LeNetworkEntitySourceProvider.create(builder.appModule, studentRepository));
    this.evidenceService =
        DoubleCheck.provider(
            MobileHeaderClientProvider.create(builder.networkModule, courseService));
    this.evidenceRepository =
        DoubleCheck.provider(
            FolioRepositoryFactory.create(
                builder.networkModule, evidenceService, networkUtils, accountStore));
    this.evidenceApi =
        DoubleCheck.provider(
            NetworkEntitySourceProvider.create(builder.appModule, evidenceRepository));
    // Combines studentApi and evidenceApi, so it must follow both. hopperManager in turn must
    // follow it.
    this.uploadManager =
        DoubleCheck.provider(
            CombinedEntitySourceProvider.create(
                builder.appModule, studentApi, evidenceApi));
    this.hopperManager =
        DoubleCheck.provider(
            FolioHelperFactory.create(courseRepository, artifactDao, databaseHelper, uploadManager));
  }

  /**
   * Each overload only delegates. Java picks the overload from the argument's static type, so a
   * subclass passed as BaseActivity receives only the BaseActivity members.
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
    injectCaptureFragment(captureFragment);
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

  private FolioApp injectFolioApp(FolioApp instance) {
    FolioAppInjector.injectTelemetryController(instance, accountStore.get());
    FolioAppInjector.injectUploadService(instance, createSyncService());
    FolioAppInjector.injectInAppUpdatesService(instance, updatesService.get());
    return instance;
  }

  /**
   * Every activity gets the two BaseActivity members first, then its own. An activity added here
   * needs both BaseActivityInjector calls as well, or its BaseActivity fields stay unset.
   */
  private BYODReflectionActivity injectBYODReflectionActivity(BYODReflectionActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    BYODReflectionActivityInjector.setDatabase(instance, databaseHelper.get());
    BYODReflectionActivityInjector.setTelemetryController(instance, accountStore.get());
    return instance;
  }

  private BYODSettingsActivity injectBYODSettingsActivity(BYODSettingsActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    BYODSettingsActivityInjector.setSettingsHelper(instance, createStudentListLoader());
    return instance;
  }

  private CameraActivity injectCameraActivity(CameraActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    CameraActivityInjector.setCameraModel(instance, databaseHelper.get());
    return instance;
  }

  private ClassScannerActivity injectClassScannerActivity(ClassScannerActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    ClassScannerActivityInjector.setTelemetryController(instance, accountStore.get());
    return instance;
  }

  private CourseSelectionActivity injectCourseSelectionActivity(CourseSelectionActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    // uploadManager yields the same FolioRepository given to HopperActivity,
    // StudentSelectionActivity and BYODSettingsFragment.
    CourseSelectionActivityInjector.setCourseList(instance, uploadManager.get());
    CourseSelectionActivityInjector.setCourseSelectionHelper(instance, hopperManager.get());
    CourseSelectionActivityInjector.setTelemetryController(instance, accountStore.get());
    return instance;
  }

  private EvidenceStatusListActivity injectEvidenceStatusListActivity(
      EvidenceStatusListActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    EvidenceStatusListActivityInjector.setEvidenceList(instance, evidenceDao.get());
    EvidenceStatusListActivityInjector.setEvidenceListHelper(instance, createCourseLoader());
    // The same TokenProvider instance goes to the login screen and to AuthModelLoaderFactory.
    EvidenceStatusListActivityInjector.setEvidenceListListener(instance, courseRepository.get());
    return instance;
  }

  private HopperActivity injectHopperActivity(HopperActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    HopperActivityInjector.setModelArtifactDao(instance, databaseHelper.get());
    HopperActivityInjector.setHopperCourseList(instance, uploadManager.get());
    HopperActivityInjector.setHopperHelper(instance, fileUtils.get());
    HopperActivityInjector.setTelemetryController(instance, accountStore.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    LoginActivityInjector.setLoginModel(instance, authProvider.get());
    LoginActivityInjector.setLoginHelper(instance, createFileHelper());
    LoginActivityInjector.setLoginListener(instance, courseRepository.get());
    LoginActivityInjector.setTelemetryController(instance, accountStore.get());
    return instance;
  }

  private ModeSelectionActivity injectModeSelectionActivity(ModeSelectionActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    ModeSelectionActivityInjector.setTelemetryController(instance, accountStore.get());
    ModeSelectionActivityInjector.setModeSelectionHelper(instance, featureFlags.get());
    return instance;
  }

  private StudentSelectionActivity injectStudentSelectionActivity(StudentSelectionActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    StudentSelectionActivityInjector.setStudentList(instance, uploadManager.get());
    return instance;
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    return instance;
  }

  private BaseCaptureActivity injectBaseCaptureActivity(BaseCaptureActivity instance) {
    BaseActivityInjector.setInAppUpdatesService(instance, updatesService.get());
    BaseActivityInjector.setAppUpdateManager(instance, analyticsTracker.get());
    CaptureActivityInjector.injectArtifactUploadQueue(instance, settingsRepository.get());
    CaptureActivityInjector.injectTelemetryController(instance, accountStore.get());
    return instance;
  }

  private S3Uploader injectS3Uploader(S3Uploader instance) {
    // Shares the sessionManager instance that createSyncService passes to each UploadService.
    S3UploaderInjector.setFolioApiHelper(instance, sessionManager.get());
    return instance;
  }

  private FolioRepository injectFolioRepository(FolioRepository instance) {
    CacheInjector.setCacheHelper(instance, authProvider.get());
    return instance;
  }

  private ArtifactMigrationService injectArtifactMigrationService(
      ArtifactMigrationService instance) {
    ArtifactMigrationServiceInjector.setArtifactUploadQueue(instance, settingsRepository.get());
    ArtifactMigrationServiceInjector.setArtifactDao(instance, databaseHelper.get());
    ArtifactMigrationServiceInjector.setUploadMetadataDao(instance, artifactDao.get());
    return instance;
  }

  private InAppUpdatesService.Receiver injectInAppUpdatesServiceReceiver(
      InAppUpdatesService.Receiver instance) {
    InAppUpdatesServiceReceiverInjector.injectAppUpdateManager(instance, analyticsTracker.get());
    return instance;
  }

  private BYODSettingsFragment injectBYODSettingsFragment(BYODSettingsFragment instance) {
    FragmentSetters.setArtifactDao(instance, databaseHelper.get());
    FragmentSetters.setValenceAccountStore(instance, authProvider.get());
    FragmentSetters.setFolioClient(instance, uploadManager.get());
    return instance;
  }

  private BYODCaptureFragment injectBYODCaptureFragment(BYODCaptureFragment instance) {
    SettingsInjector.injectScannerListener(instance, featureFlags.get());
    BYODCaptureFragmentInjector.injectArtifactDao(instance, databaseHelper.get());
    BYODCaptureFragmentInjector.injectTelemetryController(instance, accountStore.get());
    return instance;
  }

  private FourPlusCaptureFragment injectFourPlusCaptureFragment(FourPlusCaptureFragment instance) {
    SettingsInjector.injectScannerListener(instance, featureFlags.get());
    return instance;
  }

  private K3CaptureFragment injectCaptureFragment(K3CaptureFragment instance) {
    CaptureFragmentInjector.injectTelemetryController(instance, accountStore.get());
    return instance;
  }

  private DetailView injectDetailView(DetailView instance) {
    DetailViewInjector.injectTelemetryController(instance, accountStore.get());
    return instance;
  }

  private ClassCodeValidator injectClassCodeValidator(ClassCodeValidator instance) {
    ValidatorInjector.injectTelemetryController(instance, accountStore.get());
    return instance;
  }

  private AuthModelLoaderFactory injectAuthModelLoaderFactory(AuthModelLoaderFactory instance) {
    AuthLoaderInjector.setTokenProvider(instance, courseRepository.get());
    return instance;
  }

  /**
   * Not memoized: each EvidenceStatusListActivity injection gets its own EvidenceStatusHelper,
   * built from shared instances.
   */
  private EvidenceStatusHelper createCourseLoader() {
    return new EvidenceStatusHelper(sessionManager.get(), evidenceDao.get(), evidenceRepository.get());
  }

  private JwtQrCodeValidator injectJwtQrCodeValidator(JwtQrCodeValidator instance) {
    TelemetryControllerInjector.injectTelemetryController(instance, accountStore.get());
    return instance;
  }

  /**
   * A new LmsValidator per LoginActivity injection, over the shared configProvider instance.
   */
  private LmsValidator createFileHelper() {
    return new LmsValidator(configProvider.get());
  }

  /**
   * A new AccountCacheCleaner per BYODSettingsActivity injection. Every argument comes from a
   * memoized provider, so the cleaner works on the same objects the rest of the app holds.
   */
  private AccountCacheCleaner createStudentListLoader() {
    return new AccountCacheCleaner(authProvider.get(), courseRepository.get(), databaseHelper.get(), studentApi.get(), studentRepository.get(), evidenceApi.get(), evidenceRepository.get());
  }

  /**
   * Builds a new UploadService, with a new ArtifactUploader, on every call. Only the collaborators
   * taken from memoized providers are shared, so each inject(FolioApp) gets its own service.
   */
  private UploadService createSyncService() {
    return injectSyncService(
        UploadService_Factory.newInstance(new ArtifactUploader(), sessionManager.get(), databaseHelper.get(), evidenceDao.get(), artifactDao.get(), accountStore.get(), networkUtils.get()));
  }

  /**
   * Collects modules for one component. appModule is required, and networkModule falls back to a
   * default in build().
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Throws IllegalStateException here, at build time, if appModule was never supplied, rather
     * than failing later on first use.
     */
    public Injector build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The network module has a default and need not be supplied.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException. Calling it again replaces the earlier
     * module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
