/*
 * Null-tolerant conversions between strings and two value types: artifact states through
 * RoomArtifactStateConverter, and OffsetDateTime in ISO offset date-time form. Null in always
 * gives null out. A string that is not valid throws, either from the converter or as a
 * DateTimeParseException from the formatter.
 */
package com.obvelor.mobile.folio.util.parcel;

import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.RoomArtifactStateConverter;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalQuery;

public final class DateTimeConvertersKt {
    private static final DateTimeFormatter formatter;

    static {
        new DateTimeConvertersKt();
        formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
    }

    private DateTimeConvertersKt() {
    }

    public static final String encodeArtifact(RoomArtifactState roomArtifactState) {
        if (roomArtifactState != null) {
            return RoomArtifactStateConverter.INSTANCE.toDbString(roomArtifactState);
        }
        return null;
    }

    public static final String encodeOffsetDateTime(OffsetDateTime dateTime) {
        return dateTime != null ? dateTime.format(formatter) : null;
    }

    public static final OffsetDateTime decodeOffsetDateTime(String str) {
        if (str != null) {
            DateTimeFormatter dateFormatter = formatter;
            OffsetDateTimeFactory factory = OffsetDateTimeFactory.instance;
            Object query = factory;
            // The adapter turns OffsetDateTimeFactory into a query that calls OffsetDateTime.from
            // on the parsed fields, so the result always carries the offset written in the text.
            return (OffsetDateTime) dateFormatter.parse(str, (TemporalQuery) (query != null ? new TemporalQueryAdapter(factory) : query));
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
