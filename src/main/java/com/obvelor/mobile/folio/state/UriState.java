/*
 * A folio state wrapping a file Uri. A null Uri fails in the constructor, so getFileUri always
 * returns a value.
 */
package com.obvelor.mobile.folio.state;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class UriState extends FolioState {
    private final Uri fileUri;
    public UriState(Uri fileUri) {
        super(null);
        Intrinsics.checkParameterIsNotNull(fileUri, "fileUri");
        this.fileUri = fileUri;
    }
    public final Uri getFileUri() {
        return fileUri;
    }
}
