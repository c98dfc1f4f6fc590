/*
 * Reduces two artifact lists to an ArtifactCounts holding only their sizes, as the combining
 * function for an RxJava combineLatest; apply casts its untyped arguments and delegates to
 * combine.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.model.room.RoomArtifact;

import io.reactivex.functions.BiFunction;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CountsCombiner implements BiFunction {
    CountsCombiner() {
    }

    public HopperActivity.ArtifactCounts combine(List<RoomArtifact> personalCount, List<RoomArtifact> uploadCount) {
        Intrinsics.checkNotNullParameter(personalCount, "personalCount");
        Intrinsics.checkNotNullParameter(uploadCount, "uploadCount");
        // Contents are ignored. Example: lists of 4 and 1 items give counts (4, 1).
        return new HopperActivity.ArtifactCounts(personalCount.size(), uploadCount.size());
    }

    @Override
    public Object apply(Object personal, Object uploading) {
        return combine((List) personal, (List) uploading);
    }
}
