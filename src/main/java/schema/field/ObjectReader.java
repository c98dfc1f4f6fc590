/*
 * Shared callback that passes the reader to ReaderUtils.readText and returns that text. It is the
 * third reader Field.Parser supplies for a "value" entry.
 */
package schema.field;

import com.obvelor.ksiren.json.TokenReader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ObjectReader extends Lambda<String> implements Function1<TokenReader, String> {
    public static final ObjectReader INSTANCE = new ObjectReader();
    @Override
    public final String invoke(TokenReader it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ReaderUtils.readText(it);
    }
    ObjectReader() {
        super(1);
    }
}
