/*
 * Does nothing as a no-argument action: FIRST and SECOND (ids 0 and 1) both just return Unit. Any
 * other id throws a NullPointerException when invoked.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction2 extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction2 FIRST = new NoOpAction2(0);
    public static final NoOpAction2 SECOND = new NoOpAction2(1);
    public final int id;

    public NoOpAction2(int i) {
        super(0);
        this.id = i;
    }

    @Override
    public final Unit invoke() {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
