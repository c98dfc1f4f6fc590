package schema.field;

import h.a0.c.l;
import h.a0.d.j_2;
import h.a0.d.k_2;

/**
 * Stateless shared instance that returns the next token as the value string.
 */
final class StringReader extends k_2<String> implements l<TokenReader, String> {
    public static final StringReader INSTANCE = new StringReader();
    @Override
    public final String b(TokenReader it) {
        j_2.d(it, "it");
        return it.nextString();
    }
    StringReader() {
        super(1);
    }
}
