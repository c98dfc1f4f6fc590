/*
 * Uploads an artifact's files through an Uploader built for each call: first the evidence file,
 * then the reflection recording if the artifact has one, each under the object key taken from the
 * upload metadata. Any exception or Failure result from either step is logged and returned as a
 * Failure, so callers get a result instead of an exception. Success is returned only when every
 * upload the artifact needs has succeeded. createArtifactUpload is public and non-final, so a
 * subclass can replace the uploader used.
 */
package com.obvelor.mobile.folio.service;

import android.util.Log;

import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.UploadMetadata;
import com.obvelor.mobile.folio.transfer.S3Uploader;
import com.obvelor.mobile.folio.transfer.UploadResult;
import com.obvelor.mobile.folio.transfer.Uploader;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ArtifactUploader {
    public UploadResult uploadArtifact(RoomArtifact artifact, UploadMetadata uploadMetadata) {
        Intrinsics.checkParameterIsNotNull(artifact, "roomArtifact");
        Intrinsics.checkParameterIsNotNull(uploadMetadata, "uploadMetadata");
        Uploader uploader = createArtifactUpload(artifact, uploadMetadata);
        String evidencePath = artifact.getEvidence();

        try {
            UploadResult result = uploader.upload(new FilePath(evidencePath), uploadMetadata.getEvidenceKey());

            // A Failure result is rethrown so that the catch below logs it and wraps it in a new
            // Failure; after an evidence failure the reflection is never attempted.
            if (result instanceof UploadResult.Failure) {
                throw ((UploadResult.Failure)result).getException();
            }
        } catch (Exception e) {
            Log.e("ArtifactUploader", "Error uploading artifact evidence.", e);
            return new UploadResult.Failure(e);
        }

        String reflectionPath = artifact.getReflectionRecording();

        if (reflectionPath != null) {
            try {
                FilePath reflectionFile = new FilePath(reflectionPath);
                String reflectionKey = uploadMetadata.getReflectionKey();

                // A reflection recording with no reflection key ends in a NullPointerException,
                // which the catch below turns into a Failure.
                if (reflectionKey != null) {
                    UploadResult result = uploader.upload(reflectionFile, reflectionKey);

                    if (result instanceof UploadResult.Failure) {
                        throw ((UploadResult.Failure)result).getException();
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (Exception e) {
                Log.e("ArtifactUploader", "Error uploading artifact reflection.", e);
                return new UploadResult.Failure(e);
            }
        }

        return new UploadResult.Success();
    }

    public Uploader createArtifactUpload(RoomArtifact roomArtifact, UploadMetadata uploadMetadata) {
        Intrinsics.checkParameterIsNotNull(roomArtifact, "roomArtifact");
        Intrinsics.checkParameterIsNotNull(uploadMetadata, "uploadMetadata");
        return new S3Uploader(roomArtifact, uploadMetadata);
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
