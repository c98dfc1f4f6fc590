/*
 * Sets an S3Uploader's EvidenceUploader field directly, the same field that @Inject fills.
 */
package com.obvelor.mobile.folio.transfer;

import com.obvelor.mobile.folio.util.EvidenceUploader;

public final class S3UploaderInjector {
    public static void setFolioApiHelper(S3Uploader injected, EvidenceUploader folioApiHelper) {
        injected.folioApiHelper = folioApiHelper;
    }
}
