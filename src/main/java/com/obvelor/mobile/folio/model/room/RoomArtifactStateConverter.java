/*
 * Maps each RoomArtifactState to the text stored in the database and back, using one fixed map in
 * which each of the five states maps to its own constant name. fromString scans the map's entries
 * for a matching value and throws IllegalStateException for null or unknown text. toDbString
 * throws the same exception for a state the map lacks, including null.
 */
package com.obvelor.mobile.folio.model.room;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RoomArtifactStateConverter {
    private static final Map<RoomArtifactState, String> stringByState;
    public static final RoomArtifactStateConverter INSTANCE;

    public final RoomArtifactState fromString(String string) {
        // Scans the five entries in order and returns the first key whose value matches.
        for (Map.Entry<RoomArtifactState, String> entry : stringByState.entrySet()) {
            if (Intrinsics.areEqual((Object) entry.getValue(), (Object) string)) {
                return entry.getKey();
            }
        }

        throw new IllegalStateException("RoomArtifactState not found for string: " + string);
    }

    public final String toDbString(RoomArtifactState state) {
        String string = stringByState.get(state);
        if (string == null) {
            throw new IllegalStateException("String not found for RoomArtifactState.");
        } else {
            return string;
        }
    }

    private RoomArtifactStateConverter() {
    }

    static {
        INSTANCE = new RoomArtifactStateConverter();
        stringByState = MapsKt.mapOf(TuplesKt.to(RoomArtifactState.IN_PROGRESS, "IN_PROGRESS"), TuplesKt.to(RoomArtifactState.READY, "READY"), TuplesKt.to(RoomArtifactState.UPLOADING, "UPLOADING"), TuplesKt.to(RoomArtifactState.FAILED, "FAILED"), TuplesKt.to(RoomArtifactState.COMPLETED, "COMPLETED"));
    }
}
