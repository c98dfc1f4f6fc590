package com.obvelor.mobile.folio.util.parcel;

import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.RoomArtifactStateConverter;

import k.b.a.j_2;
import k.b.a.t.k_2;

public final class DateTimeConvertersKt {
    private static final k.b.a.r.b_2 formatter;

    static {
        new DateTimeConvertersKt();
        formatter = k.b.a.r.b_2.k_3;
    }

    private DateTimeConvertersKt() {
    }

    /**
     * Null in gives null out, so an absent state stays absent in the stored string.
     */
    public static final String encodeArtifact(RoomArtifactState roomArtifactState) {
        if (roomArtifactState != null) {
            return RoomArtifactStateConverter.INSTANCE.toDbString(roomArtifactState);
        }
        return null;
    }

    /**
     * Formats and parses with the same formatter, so a value written here reads back with
     * decodeOffsetDateTime.
     */
    public static final String encodeOffsetDateTime(j_2 dateTime) {
        return dateTime != null ? dateTime.a(formatter) : null;
    }

    public static final j_2 decodeOffsetDateTime(String str) {
        if (str != null) {
            k.b.a.r.b_2 dateFormatter = formatter;
            OffsetDateTimeFactory factory = OffsetDateTimeFactory.instance;
            Object query = factory;
            // The factory instance is never null, so the adapter branch always runs and the parsed
            // value is built by OffsetDateTimeFactory.
            return (j_2) dateFormatter.a(str, (k_2) (query != null ? new TemporalQueryAdapter(factory) : query));
        }
        return null;
    }

    public static final RoomArtifactState decodeArtifact(String str) {
        if (str != null) {
            return RoomArtifactStateConverter.INSTANCE.fromString(str);
        }
        return null;
    }
}
