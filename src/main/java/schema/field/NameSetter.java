/*
 * Callback that stores each string it receives into a shared Ref holder. When a "name" key
 * repeats, the last value read wins, and Field.Parser reads the holder after the object closes.
 */
package schema.field;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class NameSetter extends Lambda implements Function1 {
    final Ref.ObjectRef nameRef;

    NameSetter(Ref.ObjectRef nameRef) {
        super(1);
        this.nameRef = nameRef;
    }

    public final void accept(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.nameRef.element = it;
    }

    @Override
    public Object invoke(Object arg) {
        this.accept((String) arg);
        return Unit.INSTANCE;
    }
}
