/*
 * Finds where an artifact's evidence files should be uploaded. uploadArtifact builds an
 * authenticated OkHttp client from the metadata's token and picks a strategy by whether the
 * metadata has a student URL. It then loads the strategy's entry entity, turns it into an
 * evidence-locations request and loads the result as EvidenceLocations; both network steps pass
 * through ArtifactErrorHandler with the artifact's id, personal flag and retry info.
 * updateMetadataFromLocation afterwards copies the returned credentials and keys into the metadata
 * row and saves it.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.course.ApiRoot;
import com.obvelor.mobile.folio.course.EvidenceLocations;
import com.obvelor.mobile.folio.course.UploadCredentials;
import com.obvelor.mobile.folio.course.UserEntity;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.ksiren.Entity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class EvidenceUploader {
    private final ArtifactDao artifactDao;
    /**
     * Base client; createHttpClient derives a client per token from it with newBuilder, so the
     * auth interceptor never lands on this shared instance.
     */
    private final OkHttpClient httpClient;
    private final TelemetryController telemetryController;
    private final UploadMetadataDao uploadMetadataDao;

    public EvidenceUploader(OkHttpClient baseHttpClient, ArtifactDao artifactDao, UploadMetadataDao uploadMetadataDao, TelemetryController telemetryController) {
        this.httpClient = baseHttpClient;
        this.artifactDao = artifactDao;
        this.uploadMetadataDao = uploadMetadataDao;
        this.telemetryController = telemetryController;
    }

    /**
     * A non-null student URL wins: that case uses StudentUploadStrategy and ignores the metadata's
     * service URL and org unit, while the Folio strategy reads both from the metadata.
     */
    private final UploadStrategy createStrategy(RoomArtifact roomArtifact, UploadMetadata uploadMetadata) {
        String studentUrl = uploadMetadata.getStudentUrl();
        if (studentUrl != null) {
            return new StudentUploadStrategy(studentUrl, roomArtifact);
        }
        return new FolioUploadStrategy(roomArtifact, uploadMetadata);
    }

    public OkHttpClient createClientFor(UploadMetadata uploadMetadata) {
        return createHttpClient(uploadMetadata.getToken());
    }

    /**
     * Each call builds a new client with the token interceptor and a 15-second connect timeout and
     * keeps every other setting of the base client. As a network interceptor it sets the headers
     * on each request actually sent, including those that follow redirects.
     */
    public OkHttpClient createHttpClient(String token) {
        OkHttpClient.Builder builder = this.httpClient.newBuilder();
        builder.addNetworkInterceptor(new BearerAuthInterceptor(token));
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        return client;
    }

    /**
     * Decides where the upload flow starts and how its second request is formed: getUploadUrl is
     * fetched first, getRootUrl labels that step for the error handler, and buildRequest turns the
     * fetched entity into the evidence-locations request.
     */
    interface UploadStrategy {
        Request buildRequest(Entity entity);

        String getRootUrl();

        String getUploadUrl();
    }

    /**
     * Used when no student URL is set; starts at the metadata's service URL and asks the API root
     * for evidence locations under the metadata's org unit.
     */
    private static final class FolioUploadStrategy implements UploadStrategy {
        private final RoomArtifact artifact;
        private final String rootUrl;
        private final UploadMetadata uploadMetadata;
        private final String uploadUrl;

        public FolioUploadStrategy(RoomArtifact artifact, UploadMetadata uploadMetadata) {
            this.artifact = artifact;
            this.uploadMetadata = uploadMetadata;
            this.uploadUrl = uploadMetadata.getServiceUrl();
            // This label, like "Student" in the other strategy, is used only as the error
            // handler's name for the first step.
            this.rootUrl = "FolioRoot";
        }

        @Override
        public String getUploadUrl() {
            return this.uploadUrl;
        }

        @Override
        public String getRootUrl() {
            return this.rootUrl;
        }

        @Override
        public Request buildRequest(Entity entity) {
            ApiRoot apiRoot = new ApiRoot(entity);
            String orgUnitId = this.uploadMetadata.getOrgUnitId();
            String evidenceFileName = this.artifact.getEvidenceFile().getName();
            FilePath reflectionRecordingFile = this.artifact.getReflectionRecordingFile();
            // The reflection recording is optional: with no file, a null name is sent. The
            // evidence file is dereferenced directly, so it must be present.
            return apiRoot.buildLocationsRequest(orgUnitId, evidenceFileName, reflectionRecordingFile != null ? reflectionRecordingFile.getName() : null);
        }
    }

    /**
     * Used when the metadata carries a student URL; starts at that URL and lets the user entity
     * build the upload request from the evidence and reflection file names.
     */
    private static final class StudentUploadStrategy implements UploadStrategy {
        private final RoomArtifact artifact;
        private final String rootUrl;
        private final String studentUrl;

        public StudentUploadStrategy(String studentUrl, RoomArtifact artifact) {
            this.artifact = artifact;
            this.studentUrl = studentUrl;
            this.rootUrl = "Student";
        }

        @Override
        public String getUploadUrl() {
            return this.studentUrl;
        }

        @Override
        public String getRootUrl() {
            return this.rootUrl;
        }

        @Override
        public Request buildRequest(Entity entity) {
            UserEntity userEntity = new UserEntity(entity);
            String evidenceFileName = this.artifact.getEvidenceFile().getName();
            FilePath reflectionRecordingFile = this.artifact.getReflectionRecordingFile();
            return userEntity.uploadEvidence(evidenceFileName, reflectionRecordingFile != null ? reflectionRecordingFile.getName() : null);
        }
    }

    /**
     * When the locations carry no evidence credentials, the metadata is neither changed nor saved,
     * so its earlier values stay. Otherwise the five credential fields and both keys are
     * overwritten and the row is written back through update.
     */
    public final void updateMetadataFromLocation(UploadMetadata uploadMetadata, EvidenceLocations evidenceLocations) {
        UploadCredentials evidence = evidenceLocations.getEvidence();
        if (evidence != null) {
            uploadMetadata.setAccessKey(evidence.getAccessKeyId());
            uploadMetadata.setSecretKey(evidence.getSecretAccessKey());
            uploadMetadata.setSessionToken(evidence.getSessionToken());
            uploadMetadata.setBucket(evidence.getBucket());
            uploadMetadata.setRegionName(evidence.getRegion());
            uploadMetadata.setEvidenceKey(evidenceLocations.getEvidenceKey());
            uploadMetadata.setReflectionKey(evidenceLocations.getReflectionKey());
            this.uploadMetadataDao.update(uploadMetadata);
        }
    }

    /**
     * Each call creates a fresh client and strategy, and the returned Observable does no work
     * until subscribed. For example, when a student URL is set, a GET of that URL is wrapped as a
     * UserEntity, and its upload request produces the locations. Errors from the first step reach
     * ArtifactErrorHandler under the strategy's root name and errors from the second under
     * EvidenceLocations.
     */
    public Observable<EvidenceLocations> uploadArtifact(final RoomArtifact roomArtifact, UploadMetadata uploadMetadata, final RetryInfo retryInfo) {
        final OkHttpClient client = createClientFor(uploadMetadata);
        UploadStrategy strategy = createStrategy(roomArtifact, uploadMetadata);
        // Loads the root entity, builds the locations request from it, then loads the evidence locations.
        Observable locationsObservable = ArtifactErrorHandler.handleArtifactErrors(
                ResponseExtensionsKt.fromRequest(Entity.Companion, new Request.Builder().url(strategy.getUploadUrl()).build(), client),
                strategy.getRootUrl(), retryInfo, this.artifactDao, roomArtifact.getArtifactId(), roomArtifact.isPersonal(), this.telemetryController)
                .map(new EntityRequestMapper(strategy)).flatMap(new Function() {
                    // Runs for each mapped request and reuses the client captured from the
                    // enclosing call, so the second request carries the same token headers as the
                    // first.
                    public final Observable apply(Request evidenceLocationsRequest) {
                        Observable<Entity> entityObservable = ResponseExtensionsKt.fromRequest(Entity.Companion, evidenceLocationsRequest, client);
                        Observable evidenceLocationsObservable = entityObservable.map(new FunctionAdapter(EvidenceLocationsConstructor.INSTANCE));
                        return ArtifactErrorHandler.handleArtifactErrors(evidenceLocationsObservable, "EvidenceLocations", retryInfo, artifactDao, roomArtifact.getArtifactId(), roomArtifact.isPersonal(), telemetryController);
                    }

                    @Override
                    public Object apply(Object request) {
                        return apply((Request) request);
                    }
                });
        return locationsObservable;
    }

    /**
     * Kotlin constructor reference to EvidenceLocations(Entity), wrapped by FunctionAdapter for
     * the Rx map; getName, getOwner and getSignature describe that constructor to Kotlin
     * reflection.
     */
    private static final class EvidenceLocationsConstructor extends FunctionReference implements Function1 {
        public static final EvidenceLocationsConstructor INSTANCE = new EvidenceLocationsConstructor();

        EvidenceLocationsConstructor() {
            super(1);
        }

        @Override
        public final EvidenceLocations invoke(Object entity) {
            return new EvidenceLocations((Entity) entity);
        }

        @Override
        public final String getName() {
            return "<init>";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(EvidenceLocations.class);
        }

        @Override
        public final String getSignature() {
            return "<init>(Lcom/obvelor/ksiren/Entity;)V";
        }
    }
}
