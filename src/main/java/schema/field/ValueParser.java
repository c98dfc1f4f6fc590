package schema.field;

import com.obvelor.ksiren.json.TokenReader;

import kotlin.jvm.functions.Function1;

final class ValueParser {
    private ValueParser() {
    }

    /**
     * Picks the reader for the next token: a string, a number, or anything else (object, array,
     * boolean) as text. A JSON null gives null.
     */
    static String parse(TokenReader reader, Function1<TokenReader, String> stringReader,
            Function1<TokenReader, String> numberReader, Function1<TokenReader, String> otherReader) {
        switch (reader.peek()) {
            case STRING:
                return stringReader.invoke(reader);
            case NUMBER:
                return numberReader.invoke(reader);
            case NULL:
                reader.readJsonValue();
                return null;
            default:
                return otherReader.invoke(reader);
        }
    }
}
