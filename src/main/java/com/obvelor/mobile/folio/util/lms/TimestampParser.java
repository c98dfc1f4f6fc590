/*
 * Extracts the number from a "Timestamp out of range" message. matches() needs the whole string to
 * fit the pattern, so "Timestamp out of range\n 12345" gives 12345 and any other text gives 0. A
 * number too large for a long throws NumberFormatException.
 */
package com.obvelor.mobile.folio.util.lms;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimestampParser {
    public final long parseTimestampOutOfRange(String timestampMessage) {
        Intrinsics.checkNotNullParameter(timestampMessage, "timestampMessage");
        Matcher matcher = Pattern.compile("Timestamp out of range\\r*\\n*\\s*(([0-9]+))").matcher(timestampMessage);
        if (!matcher.matches() || matcher.groupCount() < 2) {
            return 0;
        }
        return Long.parseLong(matcher.group(1));
    }
}
