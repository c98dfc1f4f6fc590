/*
 * Shared callback that reads the next number token and turns it into text with String.valueOf.
 * This lets a numeric "value" entry be stored in Field's string property.
 */
package schema.field;

import com.obvelor.ksiren.json.TokenReader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NumberReader extends Lambda<String> implements Function1<TokenReader, String> {
    public static final NumberReader INSTANCE = new NumberReader();
    @Override
    public final String invoke(TokenReader it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return String.valueOf(it.nextNumber());
    }
    NumberReader() {
        super(1);
    }
}
