package schema.field;

import com.obvelor.ksiren.json.TokenReader;
import com.squareup.moshi.Moshi;

final class ReaderUtils {
    private ReaderUtils() {
    }

    /**
     * Reads the next value whole and returns it as JSON text.
     */
    static String readText(TokenReader reader) {
        return new Moshi.Builder().build().adapter(Object.class).toJson(reader.readJsonValue());
    }
}
