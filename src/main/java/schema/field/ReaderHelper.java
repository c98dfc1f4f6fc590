package schema.field;

import com.obvelor.ksiren.json.TokenReader;

import kotlin.jvm.functions.Function1;

final class ReaderHelper {
    private ReaderHelper() {
    }

    /**
     * Reads the next value as a string and hands it to the setter.
     */
    static void read(TokenReader reader, Function1 setter) {
        setter.invoke(reader.nextString());
    }
}
