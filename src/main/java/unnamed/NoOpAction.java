/*
 * Two shared do-nothing callbacks, first and second. invoke returns Unit for kind 0 or 1 and
 * throws NullPointerException for any other kind.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction first = new NoOpAction(0);
    public static final NoOpAction second = new NoOpAction(1);
    public final int kind;

    public NoOpAction(int i) {
        super(0);
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int i = this.kind;
        if (i == 0 || i == 1) {
            return Unit.INSTANCE;
        }
        throw null;
    }
}
