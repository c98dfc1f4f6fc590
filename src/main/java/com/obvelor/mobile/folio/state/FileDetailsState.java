/*
 * A folio state that bundles a file entry with its text reflection and title, as set at
 * construction.
 */
package com.obvelor.mobile.folio.state;

import com.obvelor.mobile.folio.file.FilePath;

import kotlin.jvm.internal.Intrinsics;

public final class FileDetailsState extends FolioState {
    private final FilePath fileEntry;
    private final String textReflection;
    private final String title;
    public FileDetailsState(FilePath fileEntry,
                            String textReflection,
                            String title) {
        // textReflection and title must be non-null. fileEntry is not checked, so getFileEntry may
        // return null and callers must handle that case.
        super(null);
        Intrinsics.checkParameterIsNotNull(textReflection, "textReflection");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.fileEntry = fileEntry;
        this.textReflection = textReflection;
        this.title = title;
    }
    public final FilePath getFileEntry() {
        return fileEntry;
    }

    public final String getTextReflection() {
        return textReflection;
    }

    public final String getTitle() {
        return title;
    }

}
