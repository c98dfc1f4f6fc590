/*
 * Formats an OffsetDateTime into a localized sentence by filling the date and time placeholders of
 * a string resource through Phrase. The date part uses the given FormatStyle with no time, and the
 * time part uses SHORT with no date, both for the default locale and that locale's chronology.
 */
package com.obvelor.mobile.folio.util;

import android.content.Context;

import com.obvelor.mobile.folio.R;

import com.squareup.phrase.Phrase;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.FormatStyle;

import java.util.Locale;

public final class DateFormatter {
    public static final DateFormatter instance = new DateFormatter();

    private DateFormatter() {
    }

    // Fills in the default string resource and date style for the arguments flagged in the mask.
    public static CharSequence formatDateTime$default(DateFormatter dateFormatter, OffsetDateTime date, Context context, int stringRes, FormatStyle dateFormatStyle, int defaultsMask, Object marker) {
        // Bit 4 is the default flag for stringRes and bit 8 the one for dateFormatStyle; a mask of
        // 12, for example, replaces both, giving the captured-at string with a LONG date.
        if ((defaultsMask & 4) != 0) {
            stringRes = R.string.work_captured_at_time;
        }
        if ((defaultsMask & 8) != 0) {
            dateFormatStyle = FormatStyle.LONG;
        }
        return dateFormatter.formatDateTime(date, context, stringRes, dateFormatStyle);
    }

    public final CharSequence formatDateTime(OffsetDateTime date, Context context, int stringRes, FormatStyle dateFormatStyle) {
        // Phrase rejects a key missing from the pattern and refuses to format with keys left
        // unfilled, so the chosen resource must contain exactly the date and time placeholders.
        Phrase phrase = Phrase.from(context.getString(stringRes));
        // Locale.getDefault is read on each call, so a locale change applies to the next call.
        phrase.put("date", date.format(DateTimeFormatter.ofPattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(dateFormatStyle, null, Chronology.ofLocale(Locale.getDefault()), Locale.getDefault()))));
        phrase.put("time", date.format(DateTimeFormatter.ofPattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(null, FormatStyle.SHORT, Chronology.ofLocale(Locale.getDefault()), Locale.getDefault()))));
        CharSequence formatted = phrase.format();
        return formatted;
    }
}
