package schema.field;

import h.a0.c.l;
import h.a0.d.j_2;
import h.a0.d.k_2;

/**
 * Stores the number read as its String.valueOf text, so the value stays a String.
 */
final class NumberReader extends k_2<String> implements l<TokenReader, String> {
    public static final NumberReader INSTANCE = new NumberReader();
    @Override
    public final String b(TokenReader it) {
        j_2.d(it, "it");
        return String.valueOf(it.nextNumber());
    }
    NumberReader() {
        super(1);
    }
}
