package schema.field;

import h.a0.c.l;
import h.a0.d.j_2;
import h.a0.d.k_2;
import h.a0.d.t;

final class NameSetter extends k_2 implements l {
    final t nameRef;

    NameSetter(t nameRef) {
        super(1);
        this.nameRef = nameRef;
    }

    /**
     * Called once per read name; each call replaces the previously stored name.
     */
    public final void accept(String it) {
        j_2.d(it, "it");
        this.nameRef.e = it;
    }

    @Override
    public Object b(Object arg) {
        this.accept((String) arg);
        return h.t.a;
    }
}
