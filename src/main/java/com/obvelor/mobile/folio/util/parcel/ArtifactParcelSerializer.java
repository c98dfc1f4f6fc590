package com.obvelor.mobile.folio.util.parcel;

import android.os.Parcel;

import com.obvelor.mobile.folio.model.Artifact;

import h.a0.d.j_2;

/**
 * Rebuilds an Artifact through its CREATOR, reading from wherever the parcel's position currently
 * is.
 */
public final class ArtifactParcelSerializer extends ParcelableSerializer<Artifact> {
    @Override
    public Artifact readFromParcel(Parcel parcel) {
        j_2.d(parcel, "parcel");
        Object createFromParcel = Artifact.CREATOR.createFromParcel(parcel);
        j_2.a(createFromParcel, "Artifact.CREATOR.createFromParcel(parcel)");
        return (Artifact) createFromParcel;
    }
}
