/*
 * Supplies AWS session credentials taken from upload metadata to the S3 client. The access key,
 * secret key and session token are read once in the constructor, and the same credentials object
 * is handed out on every request. refresh leaves them as they are.
 */
package com.obvelor.mobile.folio.transfer;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicSessionCredentials;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.util.EvidenceUploader;
import com.obvelor.mobile.folio.util.RetryInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SessionCredentialsProvider implements AWSCredentialsProvider {

    private final UploadMetadata uploadMetadata;

    /**
     * Assigned only in the constructor, although the field is not final.
     */
    private BasicSessionCredentials credentials;

    static {
        new Companion((DefaultConstructorMarker) null);
        new RetryInfo(2, 5);
    }

    public SessionCredentialsProvider(RoomArtifact roomArtifact,
                                      UploadMetadata uploadMetadata,
                                      EvidenceUploader folioApiHelper) {

        this.uploadMetadata = uploadMetadata;

        this.credentials = new BasicSessionCredentials(uploadMetadata.getAccessKey(),
                this.uploadMetadata.getSecretKey(),
                this.uploadMetadata.getSessionToken());
    }

    @Override
    public AWSCredentials getCredentials() {
        // Returns the same instance on every call, so the S3 client sees whatever the metadata
        // held when this provider was built.
        return this.credentials;
    }

    @Override
    public void refresh() {
        // The session credentials come with the upload metadata; there is nothing newer to fetch.
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
