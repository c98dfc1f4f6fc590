/*
 * Rx Function that returns its List argument unchanged; used with flatMapIterable so that each
 * element of an emitted list is sent on by itself. A null list throws in identity.
 */
package com.obvelor.mobile.folio.util.lms;

import com.obvelor.mobile.folio.model.room.RoomArtifact;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

final class IdentityListMapper<T, R> implements Function {
    public static final IdentityListMapper INSTANCE = new IdentityListMapper<>();

    IdentityListMapper() {
    }

    public final List<RoomArtifact> identity(List<RoomArtifact> list) {
        Intrinsics.checkNotNullParameter(list, "t");
        return list;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        identity(list);
        return list;
    }
}
