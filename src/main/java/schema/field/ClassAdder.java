/*
 * Callback that appends each string it receives to a list it shares with its creator. Field.Parser
 * calls one for every element of a "class" array, so all elements end up in the same list.
 */
package schema.field;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import java.util.List;

final class ClassAdder extends Lambda implements Function1 {
    final List classes;

    ClassAdder(List classes) {
        super(1);
        this.classes = classes;
    }

    public final void accept(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.classes.add(it);
    }

    @Override
    public Object invoke(Object arg) {
        this.accept((String) arg);
        // Returns Unit.INSTANCE only because the Function1 contract requires a result.
        return Unit.INSTANCE;
    }
}
