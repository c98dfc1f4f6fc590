package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.model.room.RoomArtifact;

import java.util.List;

/**
 * Passes the list through unchanged. identity() has no effect on the result.
 */
final class ArtifactListIdentity<T, R> implements f.c.b0.g_2 {
    public static final ArtifactListIdentity INSTANCE = new ArtifactListIdentity<>();

    ArtifactListIdentity() {
    }

    @Override
    public Object a(Object artifacts) {
        List list = (List) artifacts;
        identity(list);
        return list;
    }

    public final List<RoomArtifact> identity(List<RoomArtifact> list) {
        return list;
    }
}
