// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): makes a
// TokenReader over JSON text.
package com.obvelor.ksiren.json;

import com.squareup.moshi.JsonReader;

import okio.Buffer;

public final class ReaderFactory {
    public TokenReader fromString(String json) {
        return new TokenReader(JsonReader.of(new Buffer().writeUtf8(json)));
    }
}
