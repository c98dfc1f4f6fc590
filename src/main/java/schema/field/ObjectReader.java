package schema.field;

import h.a0.c.l;
import h.a0.d.j_2;
import h.a0.d.k_2;

/**
 * Returns the nested structure as text through ReaderUtils.readText, so the value stays a String.
 */
final class ObjectReader extends k_2<String> implements l<TokenReader, String> {
    public static final ObjectReader INSTANCE = new ObjectReader();
    @Override
    public final String b(TokenReader it) {
        j_2.d(it, "it");
        return ReaderUtils.readText(it);
    }
    ObjectReader() {
        super(1);
    }
}
