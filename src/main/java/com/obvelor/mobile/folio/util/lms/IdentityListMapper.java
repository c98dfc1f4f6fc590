package com.obvelor.mobile.folio.util.lms;

import com.obvelor.mobile.folio.model.room.RoomArtifact;

import h.a0.d.j_2;

import java.util.List;

/**
 * Returns the same list it receives. Only the cast to List changes the type.
 */
final class IdentityListMapper<T, R> implements f.c.b0.g_2 {
    public static final IdentityListMapper INSTANCE = new IdentityListMapper<>();

    IdentityListMapper() {
    }

    public final List<RoomArtifact> identity(List<RoomArtifact> list) {
        j_2.d(list, "t");
        return list;
    }

    @Override
    public Object a(Object obj) {
        List list = (List) obj;
        identity(list);
        return list;
    }
}
