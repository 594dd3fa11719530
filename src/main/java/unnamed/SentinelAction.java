/*
 * Four shared do-nothing callbacks, first to fourth, with kinds 0 to 3. invoke returns Unit for
 * each of them. Only an instance built with some other kind throws NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SentinelAction extends Lambda<Unit> implements Function0<Unit> {
    public static final SentinelAction first = new SentinelAction(0);
    public static final SentinelAction second = new SentinelAction(1);
    public static final SentinelAction third = new SentinelAction(2);
    public static final SentinelAction fourth = new SentinelAction(3);
    public final int kind;

    public SentinelAction(int i) {
        super(0);
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int i = this.kind;
        if (i == 0 || i == 1 || i == 2 || i == 3) {
            return Unit.INSTANCE;
        }
        throw null;
    }
}
