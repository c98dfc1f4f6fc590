package com.obvelor.mobile.folio.model.room;

import h.p;
import h.u.x;

import java.util.Map;

public final class RoomArtifactStateConverter {
    private static final Map<RoomArtifactState, String> stringByState;
    public static final RoomArtifactStateConverter INSTANCE;

    /**
     * Scans the map for a matching value. A string with no match throws IllegalStateException
     * rather than returning null.
     */
    public final RoomArtifactState fromString(String string) {
        for (Map.Entry<RoomArtifactState, String> entry : stringByState.entrySet()) {
            if (h.a0.d.j_2.a((Object) entry.getValue(), (Object) string)) {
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
        // Every constant needs an entry with a distinct string. A missing entry makes toDbString,
        // and with it the enum's toString, throw.
        stringByState = x.a(p.a(RoomArtifactState.IN_PROGRESS, "IN_PROGRESS"), p.a(RoomArtifactState.READY, "READY"), p.a(RoomArtifactState.UPLOADING, "UPLOADING"), p.a(RoomArtifactState.FAILED, "FAILED"), p.a(RoomArtifactState.COMPLETED, "COMPLETED"));
    }
}
