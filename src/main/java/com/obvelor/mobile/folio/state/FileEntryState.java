package com.obvelor.mobile.folio.state;

import com.obvelor.mobile.folio.file.FilePath;

import kotlin.jvm.internal.Intrinsics;

/**
 * A folio state that wraps one file entry, rejected at construction when null, so getFileEntry
 * always returns a FilePath.
 */
public final class FileEntryState extends FolioState {
    private final FilePath fileEntry;
    public FileEntryState(FilePath fileEntry) {
        super(null);
        Intrinsics.checkParameterIsNotNull(fileEntry, "fileEntry");
        this.fileEntry = fileEntry;
    }
    public final FilePath getFileEntry() {
        return fileEntry;
    }
}
