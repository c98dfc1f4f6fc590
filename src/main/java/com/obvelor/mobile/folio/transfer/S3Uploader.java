/*
 * Uploads a local file to the bucket named in the upload metadata under a given key, reporting the
 * outcome as an UploadResult instead of throwing. The constructor has the app component inject the
 * API helper first, then defers building the S3 client until the first upload. That client takes
 * session credentials and the region from the metadata, and a system property can redirect it to
 * another endpoint.
 */
package com.obvelor.mobile.folio.transfer;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.util.EvidenceUploader;

import java.io.File;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class S3Uploader implements Uploader {

    private final RoomArtifact roomArtifact;
    private final UploadMetadata uploadMetadata;

    @Inject
    public EvidenceUploader folioApiHelper;

    /**
     * Holds the AmazonS3Client once built; getS3 triggers construction on its first call and
     * reuses the same client after that.
     */
    private final Lazy s3;

    public S3Uploader(RoomArtifact roomArtifact, UploadMetadata uploadMetadata) {
        this.roomArtifact = roomArtifact;
        this.uploadMetadata = uploadMetadata;

        FolioApp
                .Companion
                .getAppComponent()
                .inject(this);

        // the S3 client is built on first use, after injection has supplied the helper
        this.s3 = LazyKt.lazy(new Function0<AmazonS3Client>() {
            @Override
            public final AmazonS3Client invoke() {
                SessionCredentialsProvider credentialsProvider = new SessionCredentialsProvider(roomArtifact,
                        uploadMetadata,
                        getFolioApiHelper());
                AmazonS3Client client = new AmazonS3Client(credentialsProvider);
                // Regions.fromName throws for a name it does not recognise, and because the client
                // is built inside upload's try, that surfaces as a Failure.
                client.setRegion(Region.getRegion(Regions.fromName(uploadMetadata.getRegionName())));
                // Runs and tests point S3 at a stand-in on this machine, addressed by path.
                String endpoint = System.getProperty("folio.s3.endpoint");
                if (endpoint != null) {
                    client.setEndpoint(endpoint);
                    // Path-style access puts the bucket in the URL path rather than the host name,
                    // so an endpoint given as a single host still reaches every bucket.
                    client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
                }
                return client;
            }
        });
    }

    private AmazonS3 getS3() {
        return (AmazonS3) s3.getValue();
    }


    @Override
    public UploadResult upload(FilePath file, String key) {
        UploadResult result;
        try {
            getS3().putObject(uploadMetadata.getBucket(),
                    key,
                    new File(file.getPath()));
            result = new UploadResult.Success();
        } catch (Exception e) {
            result = new UploadResult.Failure(e);
        }

        return result;
    }

    public final EvidenceUploader getFolioApiHelper() {
        return folioApiHelper;
    }
}
