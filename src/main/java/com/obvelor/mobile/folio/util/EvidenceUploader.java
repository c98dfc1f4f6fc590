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

import java.util.concurrent.TimeUnit;

/**
 * Uploads evidence in two requests. The first loads an entry entity, and the second asks it for
 * the evidence locations. Both use a client carrying the upload token.
 */
public class EvidenceUploader {
    private final ArtifactDao artifactDao;
    private final i.w httpClient;
    private final TelemetryController telemetryController;
    private final UploadMetadataDao uploadMetadataDao;

    public EvidenceUploader(i.w baseHttpClient, ArtifactDao artifactDao, UploadMetadataDao uploadMetadataDao, TelemetryController telemetryController) {
        this.httpClient = baseHttpClient;
        this.artifactDao = artifactDao;
        this.uploadMetadataDao = uploadMetadataDao;
        this.telemetryController = telemetryController;
    }

    /**
     * A non-null student URL always wins. Only without one is the Folio service URL from the
     * metadata used.
     */
    private final UploadStrategy createStrategy(RoomArtifact roomArtifact, UploadMetadata uploadMetadata) {
        String studentUrl = uploadMetadata.getStudentUrl();
        if (studentUrl != null) {
            return new StudentUploadStrategy(studentUrl, roomArtifact);
        }
        return new FolioUploadStrategy(roomArtifact, uploadMetadata);
    }

    public i.w createClientFor(UploadMetadata uploadMetadata) {
        return createHttpClient(uploadMetadata.getToken());
    }

    /**
     * Each call derives a new client from httpClient, adds a BearerAuthInterceptor for the token,
     * and sets a 15-second value.
     */
    public i.w createHttpClient(String token) {
        i.w.b_2 builder = this.httpClient.y();
        builder.b(new BearerAuthInterceptor(token));
        builder.a(15L, TimeUnit.SECONDS);
        i.w client = builder.a();
        return client;
    }

    /**
     * getRootUrl returns a fixed label that is passed to handleArtifactErrors, not a URL.
     */
    interface UploadStrategy {
        i.z buildRequest(d.b.a.g_2 entity);

        String getRootUrl();

        String getUploadUrl();
    }

    private static final class FolioUploadStrategy implements UploadStrategy {
        private final RoomArtifact artifact;
        private final String rootUrl;
        private final UploadMetadata uploadMetadata;
        private final String uploadUrl;

        public FolioUploadStrategy(RoomArtifact artifact, UploadMetadata uploadMetadata) {
            this.artifact = artifact;
            this.uploadMetadata = uploadMetadata;
            this.uploadUrl = uploadMetadata.getServiceUrl();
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
        public i.z buildRequest(d.b.a.g_2 entity) {
            // Builds the locations request from the Folio root entity, scoped to the metadata's
            // org unit.
            ApiRoot apiRoot = new ApiRoot(entity);
            String orgUnitId = this.uploadMetadata.getOrgUnitId();
            String evidenceFileName = this.artifact.getEvidenceFile().getName();
            FilePath reflectionRecordingFile = this.artifact.getReflectionRecordingFile();
            // The reflection recording is optional, and a null name is passed when it is absent.
            // The evidence file must be present.
            return apiRoot.buildLocationsRequest(orgUnitId, evidenceFileName, reflectionRecordingFile != null ? reflectionRecordingFile.getName() : null);
        }
    }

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
        public i.z buildRequest(d.b.a.g_2 entity) {
            UserEntity userEntity = new UserEntity(entity);
            String evidenceFileName = this.artifact.getEvidenceFile().getName();
            FilePath reflectionRecordingFile = this.artifact.getReflectionRecordingFile();
            return userEntity.uploadEvidence(evidenceFileName, reflectionRecordingFile != null ? reflectionRecordingFile.getName() : null);
        }
    }

    /**
     * Acts only when the response carries evidence credentials. Otherwise the metadata is neither
     * changed nor saved. When present, all seven fields are written and then saved in a single
     * update.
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
     * Errors from the first request are tagged with the strategy's label ("FolioRoot" or
     * "Student"), and errors from the second with "EvidenceLocations". Both tags come with the
     * artifact id and the personal flag.
     */
    public f.c.o<EvidenceLocations> uploadArtifact(final RoomArtifact roomArtifact, UploadMetadata uploadMetadata, final RetryInfo retryInfo) {
        // One client serves both requests, so both carry the same bearer token.
        final i.w client = createClientFor(uploadMetadata);
        UploadStrategy strategy = createStrategy(roomArtifact, uploadMetadata);
        // Loads the root entity, builds the locations request from it, then loads the evidence locations.
        f.c.o locationsObservable = ArtifactErrorHandler.handleArtifactErrors(
                ResponseExtensionsKt.fromRequest(d.b.a.g_2.k, new i.z.a().b(strategy.getUploadUrl()).a(), client),
                strategy.getRootUrl(), retryInfo, this.artifactDao, roomArtifact.getArtifactId(), roomArtifact.isPersonal(), this.telemetryController)
                .d(new EntityRequestMapper(strategy)).b(new f.c.b0.g_2() {
                    // Runs only with the request built by the strategy from the first response's
                    // entity.
                    public final f.c.o apply(i.z evidenceLocationsRequest) {
                        f.c.o<d.b.a.g_2> entityObservable = ResponseExtensionsKt.fromRequest(d.b.a.g_2.k, evidenceLocationsRequest, client);
                        f.c.o evidenceLocationsObservable = entityObservable.d(new FunctionAdapter(EvidenceLocationsConstructor.INSTANCE));
                        return ArtifactErrorHandler.handleArtifactErrors(evidenceLocationsObservable, "EvidenceLocations", retryInfo, artifactDao, roomArtifact.getArtifactId(), roomArtifact.isPersonal(), telemetryController);
                    }

                    @Override
                    public Object a(Object request) {
                        return apply((i.z) request);
                    }
                });
        return locationsObservable;
    }

    /**
     * Maps each entity to a new EvidenceLocations. The returned strings name that class's
     * constructor, which takes an Entity.
     */
    private static final class EvidenceLocationsConstructor extends h.a0.d.i_2 implements h.a0.c.l<d.b.a.g_2, EvidenceLocations> {
        public static final EvidenceLocationsConstructor INSTANCE = new EvidenceLocationsConstructor();

        EvidenceLocationsConstructor() {
            super(1);
        }

        @Override
        public final EvidenceLocations b(d.b.a.g_2 entity) {
            return new EvidenceLocations(entity);
        }

        @Override
        public final String g() {
            return "<init>";
        }

        @Override
        public final h.e0.c_2 h() {
            return h.a0.d.u.a(EvidenceLocations.class);
        }

        @Override
        public final String j() {
            return "<init>(Lcom/obvelor/ksiren/Entity;)V";
        }
    }
}
