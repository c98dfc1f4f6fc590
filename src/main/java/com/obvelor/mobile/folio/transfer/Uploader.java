/*
 * Contract for sending one local file to remote storage under a given name and returning an
 * UploadResult.
 */
package com.obvelor.mobile.folio.transfer;

import com.obvelor.mobile.folio.file.FilePath;

public interface Uploader {
    UploadResult upload(FilePath path, String filename);
}
