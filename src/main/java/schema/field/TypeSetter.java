/*
 * Callback that writes each string it receives into a shared Ref holder, replacing the parser's
 * "text" default. When a "type" key repeats, the last value read is the one the Field gets.
 */
package schema.field;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class TypeSetter extends Lambda implements Function1 {
    final Ref.ObjectRef typeRef;

    TypeSetter(Ref.ObjectRef typeRef) {
        super(1);
        this.typeRef = typeRef;
    }

    public final void accept(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.typeRef.element = it;
    }

    @Override
    public Object invoke(Object arg) {
        this.accept((String) arg);
        return Unit.INSTANCE;
    }
}
