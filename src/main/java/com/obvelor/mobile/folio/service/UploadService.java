/*
 * Watches the database's pending artifacts and uploads them one at a time on a computation thread.
 * For each artifact it loads the upload metadata, asks the API helper for evidence locations, and
 * uploads the files to storage through ArtifactUploader. It then sends an update request that
 * creates the evidence record and stores the returned Evidence locally. Each remote step is
 * wrapped by ArtifactErrorHandler, bounded by a Backoff timeout and awaited with blockingFirst, so
 * the steps run strictly in order. uploadCompletionManager must be injected before an upload
 * completes; startObserving starts the work and dispose stops it.
 */
package com.obvelor.mobile.folio.service;

import android.util.Log;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.Evidence;
import com.obvelor.mobile.folio.model.room.EvidenceDaoBase;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.transfer.UploadResult;
import com.obvelor.mobile.folio.course.EvidenceItem;
import com.obvelor.mobile.folio.course.EvidenceLocations;
import com.obvelor.mobile.folio.util.ArtifactErrorHandler;
import com.obvelor.mobile.folio.util.ArtifactRepository;
import com.obvelor.mobile.folio.util.CodedArgumentException;
import com.obvelor.mobile.folio.util.EvidenceUploader;
import com.obvelor.mobile.folio.util.RetryInfo;
import com.obvelor.mobile.folio.util.ResponseExtensionsKt;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.OffsetDateTime;

public final class UploadService {
    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Timeouts in seconds for the two remote stages: the storage upload and the evidence create
     * call.
     */
    public static final class Backoff {
        private final long uploadTimeout;
        private final long createTimeout;

        public final long getCreateTimeout() {
            return this.createTimeout;
        }

        public final long getUploadTimeout() {
            return this.uploadTimeout;
        }

        public Backoff(long uploadTimeout, long createTimeout) {
            this.uploadTimeout = uploadTimeout;
            this.createTimeout = createTimeout;
        }

        // Default-argument constructor: each set bit in mask picks the default for that argument.
        public Backoff(long uploadTimeout, long createTimeout, int mask, DefaultConstructorMarker marker) {
            // Example: mask 3 sets bits 1 and 2, so both arguments are ignored and the result is
            // 900 seconds for the upload and 120 for the create; mask 2 keeps the given upload
            // timeout and uses 120 for the create.
            this((mask & 1) != 0 ? 900L : uploadTimeout, (mask & 2) != 0 ? 120L : createTimeout);
        }
    }

    /**
     * Stops the pending-artifact subscription if there is one; because startObserving checks
     * isDisposed, it can start a new one afterwards.
     */
    public final void dispose() {
        Disposable subscription = this.uploadSubscription;
        if (subscription != null) {
            subscription.dispose();
        }

    }

    /**
     * Does nothing while a live subscription exists; it subscribes again only when there is none
     * or the existing one has been disposed.
     */
    public final void startObserving() {
        Disposable subscription = this.uploadSubscription;
        if (subscription != null) {
            if (subscription == null) {
                Intrinsics.throwNpe();
            }

            if (!subscription.isDisposed()) {
                return;
            }
        }

        // The query is subscribed on the io scheduler and consecutive equal artifacts are dropped.
        // Each uploadArtifact call blocks the computation thread until it finishes, so artifacts
        // are handled one at a time. While that happens, onBackpressureLatest keeps only the
        // newest emission and discards the ones before it.
        this.uploadSubscription = artifactDao.getAllPending()
                .doOnNext(LogNewArtifactConsumer.INSTANCE)
                .distinctUntilChanged()
                .doOnNext(LogDistinctArtifactConsumer.INSTANCE)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .subscribe(new Consumer<RoomArtifact>() {
                    public final void accept(RoomArtifact artifact) {
                        Intrinsics.checkExpressionValueIsNotNull(artifact, "artifact");
                        UploadService.this.uploadArtifact(artifact);
                    }
                });
    }

    /**
     * Blocks until the DAO's stream emits its first value; throws if that stream completes empty.
     */
    private final UploadMetadata findMetadata(long artifactId) {
        return (UploadMetadata) artifactDao.getUploadMetadata(artifactId).blockingFirst();
    }

    private final void uploadArtifact(final RoomArtifact artifact) {
        Log.d("UploadService", "uploading: " + artifact.getArtifactId());
        final UploadMetadata metadata = this.findMetadata(artifact.getArtifactId());
        Log.d("UploadService", "Marshalled metadata.");
        // Without metadata the artifact is set to IN_PROGRESS and saved, and no upload is
        // attempted.
        if (metadata == null) {
            Log.d("UploadService", "no metadata for " + artifact.getArtifactId());
            artifact.setState(RoomArtifactState.IN_PROGRESS);
            artifactDao.updateAsync(artifact);
        } else {
            // The client is built from this artifact's metadata and reused for the create call
            // below.
            final OkHttpClient client = this.folioApiHelper.createClientFor(metadata);
            final Observable evidenceLocationObservable = this.folioApiHelper.uploadArtifact(artifact, metadata, this.retryInfo);
            Log.d("UploadService", "Got evidence location observable.");

            try {
                // Holds the current locations in a mutable ref so that the anonymous subscribers
                // can read them and the storage-upload result can replace them.
                final ObjectRef evidenceLocations = new ObjectRef();
                // Only the first emission of the location request is used; an error here is caught
                // by the outer catch, which logs it and returns.
                Object firstLocations = evidenceLocationObservable.blockingFirst();
                Intrinsics.checkExpressionValueIsNotNull(firstLocations, "evidenceLocationObservable.blockingFirst()");
                evidenceLocations.element = (EvidenceLocations)firstLocations;
                Log.d("UploadService", "Got evidence location.");
                Observable uploadObservable = Observable.create((new ObservableOnSubscribe<EvidenceLocations>() {
                    public final void subscribe(ObservableEmitter<EvidenceLocations> subscriber) {
                        Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
                        Exception error;
                        // Locations without evidence are turned into an error, so no file upload
                        // happens.
                        if (((EvidenceLocations)evidenceLocations.element).getEvidence() != null) {
                            // updateMetadataFromLocation is called before the upload because
                            // ArtifactUploader reads the object keys from the metadata.
                            UploadService.this.getFolioApiHelper().updateMetadataFromLocation(metadata, (EvidenceLocations)evidenceLocations.element);
                            UploadResult result = UploadService.this.getUploader().uploadArtifact(artifact, metadata);
                            // If the subscriber was disposed, for example after the timeout fired,
                            // the result is dropped without any signal.
                            if (subscriber.isDisposed()) {
                                return;
                            }

                            if (result instanceof UploadResult.Success) {
                                subscriber.onNext((EvidenceLocations)evidenceLocations.element);
                                return;
                            }

                            if (!(result instanceof UploadResult.Failure)) {
                                return;
                            }

                            error = ((UploadResult.Failure)result).getException();
                        } else {
                            error = new Exception("Could not get credentials from EvidenceLocations result, this shouldn't happen!");
                        }

                        subscriber.onError(error);
                    }
                }));
                Intrinsics.checkExpressionValueIsNotNull(uploadObservable, "Observable.create<Eviden\u2026         }\n\n            }");
                Observable errorHandledUpload = ArtifactErrorHandler.handleArtifactErrors(uploadObservable, "S3Upload", this.retryInfo, this.artifactDao, artifact.getArtifactId(), artifact.isPersonal(), this.telemetryController);
                // If the upload fails past the handler or runs longer than the upload timeout (900
                // seconds by default), the stream ends empty. blockingFirst then throws, the outer
                // catch logs the failure, and the create step never runs.
                Observable timedUpload = errorHandledUpload.timeout(this.timeouts.getUploadTimeout(), TimeUnit.SECONDS).onErrorResumeNext(Observable.empty());
                Object uploadedLocations = timedUpload.blockingFirst();
                Intrinsics.checkExpressionValueIsNotNull(uploadedLocations, "Observable.create<Eviden\u2026         .blockingFirst()");
                evidenceLocations.element = (EvidenceLocations)uploadedLocations;
                Log.d("UploadService", "File uploaded to S3.");
                // Keeps the in-flight HTTP call so that the timeout fallback below can cancel it.
                final ObjectRef call = new ObjectRef();
                call.element = null;
                Observable createObservable = Observable.create((new ObservableOnSubscribe<Unit>() {
                    public final void subscribe(ObservableEmitter<Unit> subscriber) {
                        Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
                        Response response = null;
                        call.element = client.newCall(((EvidenceLocations)evidenceLocations.element)
                                .buildUpdateRequest(artifact.getReflectionTitle(), artifact.getReflectionText()));
                        Call pendingCall = (Call)call.element;
                        if (pendingCall != null) {
                            try {
                                // On an IOException the error is signalled and response stays
                                // null, so neither branch below runs.
                                response = FirebasePerfOkHttpClient.execute(pendingCall);
                            } catch (IOException e) {
                                subscriber.onError(e);
                            }

                            // A non-null response is closed even when the subscriber was disposed,
                            // which releases the connection.
                            if (!subscriber.isDisposed() && response != null) {
                                if (response.isSuccessful()) {
                                    // A successful response is parsed into an EvidenceItem and
                                    // saved as a local Evidence row stamped with the current time;
                                    // a null mini URL throws before anything is saved.
                                    EvidenceItem item = new EvidenceItem(ResponseExtensionsKt.fromResponse(com.obvelor.ksiren.Entity.Companion, response));
                                    EvidenceDaoBase dao = UploadService.this.getEvidenceDao();
                                    String id = item.getId();
                                    String orgUnitId = item.getOrgUnitId();
                                    String userId = item.getUserId();
                                    OffsetDateTime now = OffsetDateTime.now();
                                    Intrinsics.checkExpressionValueIsNotNull(now, "OffsetDateTime.now()");
                                    String title = item.getTitle() != null ? item.getTitle() : "";
                                    boolean approved = item.getApproved();
                                    boolean sharedWithInstructor = item.getSharedWithInstructor();
                                    String miniUrl = item.getMiniUrl();
                                    if (miniUrl == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    RoomArtifactState state = item.getState();
                                    dao.insertEvidenceAsync(new Evidence(id, orgUnitId, userId, now, title, approved, sharedWithInstructor, miniUrl, state, null, false, 1024, null));
                                    // The artifact goes to the completion manager only after the
                                    // evidence insert has been issued; this getter throws if
                                    // uploadCompletionManager was never injected.
                                    UploadService.this.getUploadCompletionManager().saveArtifact(artifact);
                                    Log.i("UploadService", "Upload completed successfully.");
                                    subscriber.onNext(Unit.INSTANCE);
                                } else {
                                    // Any unsuccessful status is reported with its code after the
                                    // body is closed, so the error handler can act on the status.
                                    int code = response.code();
                                    response.close();
                                    subscriber.onError(new CodedArgumentException("Could not complete evidence creation call.", code));
                                }
                            } else if (response != null) {
                                response.close();
                            }

                        }
                    }
                }));
                Intrinsics.checkExpressionValueIsNotNull(createObservable, "Observable.create<Unit> \u2026          }\n            }");
                Observable errorHandledCreate = ArtifactErrorHandler.handleArtifactErrors(createObservable, "Artifact Create", this.retryInfo, this.artifactDao, artifact.getArtifactId(), artifact.isPersonal(), this.telemetryController);
                // On a timeout or an unhandled error, the in-flight call is cancelled and the
                // artifact's upload request date is set to now. The empty fallback then makes
                // blockingFirst throw, and the outer catch logs that.
                errorHandledCreate.timeout(this.timeouts.getCreateTimeout(), TimeUnit.SECONDS)
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Unit>>() {
                            public final Observable<Unit> apply(Throwable it) {
                                Intrinsics.checkParameterIsNotNull(it, "<anonymous parameter 0>");
                                Call pendingCall = (Call) call.element;
                                if (pendingCall != null) {
                                    pendingCall.cancel();
                                }
                                artifactDao.updateUploadRequestDate(artifact.getArtifactId(), OffsetDateTime.now());
                                return Observable.<Unit>empty();
                            }
                        })
                        .blockingFirst();
            } catch (Throwable error) {
                // Failures inside the try, including the empty results above, end here with the
                // error discarded; the method returns normally, so the subscription keeps
                // receiving artifacts.
                Log.e("UploadService", "File upload failed, continuing to next queue item...");
                return;
            }

            Log.d("UploadService", "File upload finished, continuing to next queue item...");
        }
    }

    // Injected Dependencies

    public ArtifactRepository uploadCompletionManager;

    // Instance Dependencies

    private ArtifactDao artifactDao;

    private EvidenceDaoBase evidenceDao;

    private EvidenceUploader folioApiHelper;

    private ArtifactUploader uploader;

    /**
     * Null until startObserving runs, and replaced whenever startObserving finds it disposed.
     */
    private Disposable uploadSubscription;

    /**
     * One instance is shared by the error handlers of every upload and create step.
     */
    private final RetryInfo retryInfo;

    public UploadService(ArtifactUploader uploader, EvidenceUploader folioApiHelper,
                         ArtifactDao artifactDao, EvidenceDaoBase evidenceDao,
                         UploadMetadataDao uploadMetadataDao,
                         TelemetryController telemetryController, RetryInfo retryInfo) {
        Intrinsics.checkParameterIsNotNull(uploader, "uploader");
        Intrinsics.checkParameterIsNotNull(folioApiHelper, "folioApiHelper");
        Intrinsics.checkParameterIsNotNull(artifactDao, "artifactDao");
        Intrinsics.checkParameterIsNotNull(evidenceDao, "evidenceDao");
        Intrinsics.checkParameterIsNotNull(uploadMetadataDao, "uploadMetadataDao");
        Intrinsics.checkParameterIsNotNull(telemetryController, "telemetryController");
        Intrinsics.checkParameterIsNotNull(retryInfo, "retryInfo");
        this.uploader = uploader;
        this.folioApiHelper = folioApiHelper;
        this.artifactDao = artifactDao;
        this.evidenceDao = evidenceDao;
        this.telemetryController = telemetryController;
        this.retryInfo = retryInfo;
        // Both default timeouts are taken, following the mask rule in Backoff.
        this.timeouts = new UploadService.Backoff(0L, 0L, 3, (DefaultConstructorMarker)null);
    }

    /**
     * Throws when injection has not set the field instead of returning null.
     */
    public final ArtifactRepository getUploadCompletionManager() {
        ArtifactRepository manager = this.uploadCompletionManager;
        if (this.uploadCompletionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uploadCompletionManager");
        }

        return manager;
    }

    private TelemetryController telemetryController;

    private UploadService.Backoff timeouts;


    public final ArtifactUploader getUploader() {
        return this.uploader;
    }

    public final EvidenceUploader getFolioApiHelper() {
        return this.folioApiHelper;
    }

    public final ArtifactDao getArtifactDao() {
        return this.artifactDao;
    }

    public final EvidenceDaoBase getEvidenceDao() {
        return this.evidenceDao;
    }

    static {
        new Companion((DefaultConstructorMarker)null);
    }
}
