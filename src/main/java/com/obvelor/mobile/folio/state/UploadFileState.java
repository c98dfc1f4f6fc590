/*
 * A folio state holding the file to upload.
 */
package com.obvelor.mobile.folio.state;

import com.obvelor.mobile.folio.file.FilePath;

import kotlin.jvm.internal.Intrinsics;

public final class UploadFileState extends FolioState {
    private final FilePath uploadFile;
    public UploadFileState(FilePath fileEntry) {
        super(null);
        // The null check names the argument fileEntry, although the value is stored as uploadFile,
        // so getUploadFile never returns null.
        Intrinsics.checkParameterIsNotNull(fileEntry, "fileEntry");
        this.uploadFile = fileEntry;
    }
    public final FilePath getUploadFile() {
        return uploadFile;
    }
}
