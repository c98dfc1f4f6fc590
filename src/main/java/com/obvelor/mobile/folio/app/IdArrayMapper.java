/*
 * Maps a list of artifacts to a primitive array of their ids, in list order, for launching course
 * selection; INSTANCE is a shared stateless mapper.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.model.room.RoomArtifact;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class IdArrayMapper<T, R> implements Function {
    public static final IdArrayMapper INSTANCE = new IdArrayMapper<>();

    @Override
    public Object apply(Object value) {
        return toIdArray((List) value);
    }

    public final long[] toIdArray(List<RoomArtifact> artifacts) {
        Intrinsics.checkNotNullParameter(artifacts, "it");
        // Presized to the list size. An empty list yields an empty array, which
        // NonEmptyArrayFilter then drops in the selection pipeline.
        Collection<Long> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(artifacts, 10));
        Iterator<RoomArtifact> iterator = artifacts.iterator();

        while (iterator.hasNext()) {
            RoomArtifact artifact = iterator.next();
            ids.add(artifact.getArtifactId());
        }

        return CollectionsKt.toLongArray(ids);
    }
}
