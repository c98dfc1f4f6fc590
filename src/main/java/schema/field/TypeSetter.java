package schema.field;

import h.a0.c.l;
import h.a0.d.j_2;
import h.a0.d.k_2;
import h.a0.d.t;

final class TypeSetter extends k_2 implements l {
    final t typeRef;

    TypeSetter(t typeRef) {
        super(1);
        this.typeRef = typeRef;
    }

    /**
     * Called for a "type" key; each call replaces the "text" default or an earlier type.
     */
    public final void accept(String it) {
        j_2.d(it, "it");
        this.typeRef.e = it;
    }

    @Override
    public Object b(Object arg) {
        this.accept((String) arg);
        return h.t.a;
    }
}
