/*
 * Returns the captured object cast to h0 in both mode 0 and mode 1, typed as b0. Any other mode
 * throws NullPointerException, and a captured object that is not an h0 throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ValueSupplier extends Lambda<n.a.a.a.v0.b.b0> implements Function0<n.a.a.a.v0.b.b0> {
    public final Object $captured_local_variable$0;
    public final int $switching_field;

    @Override
    public final n.a.a.a.v0.b.b0 invoke() {
        int i2 = this.$switching_field;
    
        if (i2 != 0) {
            if (i2 != 1) {
                throw null;
            }
            return (n.a.a.a.v0.b.h0) $captured_local_variable$0;
        }
        return (n.a.a.a.v0.b.h0) $captured_local_variable$0;
    }

    public ValueSupplier(int i, Object obj) {
        // Arity 0, matching Function0.
        super(0);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }
}
