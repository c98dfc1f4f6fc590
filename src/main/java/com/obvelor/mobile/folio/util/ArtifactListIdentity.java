/*
 * Rx mapping function that hands back the incoming artifact list unchanged, so flatMapIterable can
 * emit its elements one by one; apply casts the argument to a List and returns the same reference.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.model.room.RoomArtifact;

import java.util.List;

import io.reactivex.functions.Function;

final class ArtifactListIdentity<T, R> implements Function {
    public static final ArtifactListIdentity INSTANCE = new ArtifactListIdentity<>();

    ArtifactListIdentity() {
    }

    @Override
    public Object apply(Object artifacts) {
        List list = (List) artifacts;
        identity(list);
        return list;
    }

    public final List<RoomArtifact> identity(List<RoomArtifact> list) {
        return list;
    }
}
