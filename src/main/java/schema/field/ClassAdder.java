package schema.field;

import h.a0.c.l;
import h.a0.d.j_2;
import h.a0.d.k_2;
import java.util.List;

final class ClassAdder extends k_2 implements l {
    final List classes;

    ClassAdder(List classes) {
        super(1);
        this.classes = classes;
    }

    /**
     * Called once per array element, appending to the list owned by the parser.
     */
    public final void accept(String it) {
        j_2.d(it, "it");
        this.classes.add(it);
    }

    @Override
    public Object b(Object arg) {
        this.accept((String) arg);
        return h.t.a;
    }
}
