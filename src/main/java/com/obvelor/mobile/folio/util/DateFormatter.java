package com.obvelor.mobile.folio.util;

import android.content.Context;

import com.obvelor.mobile.folio.R;

import java.util.Locale;

public final class DateFormatter {
    public static final DateFormatter instance = new DateFormatter();

    private DateFormatter() {
    }

    // Fills in the default string resource and date style for the arguments flagged in the mask.
    public static CharSequence formatDateTime$default(DateFormatter dateFormatter, k.b.a.j_2 date, Context context, int stringRes, k.b.a.r.i_2 dateFormatStyle, int defaultsMask, Object marker) {
        // Bit 4 stands for the third argument (stringRes) and bit 8 for the fourth
        // (dateFormatStyle). For example, a mask of 12 defaults both of them.
        if ((defaultsMask & 4) != 0) {
            stringRes = R.string.work_captured_at_time;
        }
        if ((defaultsMask & 8) != 0) {
            dateFormatStyle = k.b.a.r.i_2.LONG;
        }
        return dateFormatter.formatDateTime(date, context, stringRes, dateFormatStyle);
    }

    /**
     * Fills the "date" and "time" placeholders of the string resource. The date uses
     * dateFormatStyle and the time always uses SHORT, both in the default locale read at call
     * time.
     */
    public final CharSequence formatDateTime(k.b.a.j_2 date, Context context, int stringRes, k.b.a.r.i_2 dateFormatStyle) {
        d.h.c.a phrase = d.h.c.a.a(context.getString(stringRes));
        phrase.a("date", date.a(k.b.a.r.b_2.a(k.b.a.r.c_2.a(dateFormatStyle, null, k.b.a.q.h_2.a(Locale.getDefault()), Locale.getDefault()))));
        phrase.a("time", date.a(k.b.a.r.b_2.a(k.b.a.r.c_2.a(null, k.b.a.r.i_2.SHORT, k.b.a.q.h_2.a(Locale.getDefault()), Locale.getDefault()))));
        CharSequence formatted = phrase.a();
        return formatted;
    }
}
