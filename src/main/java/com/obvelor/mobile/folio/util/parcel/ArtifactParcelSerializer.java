package com.obvelor.mobile.folio.util.parcel;

import android.os.Parcel;

import com.obvelor.mobile.folio.file.FolioSubmission;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rebuilds a FolioSubmission through its CREATOR, reading from wherever the parcel's position currently
 * is.
 */
public final class ArtifactParcelSerializer extends ParcelableSerializer<FolioSubmission> {
    @Override
    public FolioSubmission readFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        Object createFromParcel = FolioSubmission.CREATOR.createFromParcel(parcel);
        Intrinsics.checkNotNullExpressionValue(createFromParcel, "FolioSubmission.CREATOR.createFromParcel(parcel)");
        return (FolioSubmission) createFromParcel;
    }
}
