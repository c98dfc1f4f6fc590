/*
 * Static setter that assigns the completion manager UploadService uses after a successful evidence
 * create.
 */
package com.obvelor.mobile.folio.service;

import com.obvelor.mobile.folio.util.ArtifactRepository;

public final class UploadServiceInjector {
    public static void injectUploadCompletionManager(UploadService instance, ArtifactRepository uploadCompletionManager) {
        instance.uploadCompletionManager = uploadCompletionManager;
    }
}
