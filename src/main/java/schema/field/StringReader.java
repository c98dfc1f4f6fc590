/*
 * Shared callback that returns the next string token unchanged. It is the first of the three
 * readers Field.Parser passes to ValueParser for a "value" entry.
 */
package schema.field;

import com.obvelor.ksiren.json.TokenReader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StringReader extends Lambda<String> implements Function1<TokenReader, String> {
    public static final StringReader INSTANCE = new StringReader();
    @Override
    public final String invoke(TokenReader it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.nextString();
    }
    StringReader() {
        super(1);
    }
}
