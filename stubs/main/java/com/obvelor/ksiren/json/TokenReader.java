// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): a token
// reader over Moshi's JsonReader; input errors come out as ParseException.
package com.obvelor.ksiren.json;

import com.obvelor.ksiren.ParseException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;

public final class TokenReader {
    private final JsonReader reader;

    public TokenReader(JsonReader reader) {
        this.reader = reader;
    }

    public void beginObject() {
        try { reader.beginObject(); } catch (IOException e) { throw fail(e); }
    }

    public void endObject() {
        try { reader.endObject(); } catch (IOException e) { throw fail(e); }
    }

    public void beginArray() {
        try { reader.beginArray(); } catch (IOException e) { throw fail(e); }
    }

    public void endArray() {
        try { reader.endArray(); } catch (IOException e) { throw fail(e); }
    }

    public boolean hasNext() {
        try { return reader.hasNext(); } catch (IOException e) { throw fail(e); }
    }

    public JsonReader.Token peek() {
        try { return reader.peek(); } catch (IOException e) { throw fail(e); }
    }

    public String nextName() {
        try { return reader.nextName(); } catch (IOException e) { throw fail(e); }
    }

    public String nextString() {
        try { return reader.nextString(); } catch (IOException e) { throw fail(e); }
    }

    public void skipValue() {
        try { reader.skipValue(); } catch (IOException e) { throw fail(e); }
    }

    /** The number as written: 12 stays 12, not 12.0. */
    public Number nextNumber() {
        if (peek() != JsonReader.Token.NUMBER) {
            throw new ParseException("Expected a number but was " + peek());
        }
        return new BigDecimal(nextString());
    }

    /** The next value as Moshi's tree: Map, List, String, Double, Boolean or null. */
    public Object readJsonValue() {
        try { return reader.readJsonValue(); } catch (IOException e) { throw fail(e); }
    }

    private static ParseException fail(IOException e) {
        return new ParseException(e.getMessage(), e);
    }
}
