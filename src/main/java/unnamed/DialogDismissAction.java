/*
 * Zero-argument callback on a RoomSettingDialog. Mode 0 submits the settings, mode 1 dismisses the
 * dialog and any other mode throws NullPointerException; each returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.room.settings.RoomSettingDialog;

public final class DialogDismissAction extends Lambda<Unit> implements Function0<Unit> {
    public final Object $captured_local_variable$0;
    /**
     * Fixed at construction; picks which dialog method invoke calls.
     */
    public final int $switching_field;

    @Override
    public final Unit invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.$switching_field;
    
        if (i2 != 0) {
            if (i2 != 1) {
                throw null;
            }
            ((RoomSettingDialog) $captured_local_variable$0).dismiss();
            return unit;
        }
        ((RoomSettingDialog) $captured_local_variable$0).submitSettings();
        return unit;
    }

    public DialogDismissAction(int i, Object obj) {
        // Arity 0, matching Function0.
        super(0);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }
}
