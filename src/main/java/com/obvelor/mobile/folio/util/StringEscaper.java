package com.obvelor.mobile.folio.util;

public final class StringEscaper {
    public static final String escapeNewlines(String string) {
        // Only "\n" is passed as the text to match; "\r" is not.
        return h.g0.e_2.a(string, "\n", "\\n", false, 4, null);
    }
}
