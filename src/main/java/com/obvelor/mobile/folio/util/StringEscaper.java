/*
 * Replaces each line feed with the two characters backslash and n; carriage returns stay as they
 * are.
 */
package com.obvelor.mobile.folio.util;

import kotlin.text.StringsKt;

public final class StringEscaper {
    public static final String escapeNewlines(String string) {
        return StringsKt.replace(string, "\n", "\\n", false);
    }
}
