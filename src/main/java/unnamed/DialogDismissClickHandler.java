/*
 * View click callback on a RoomSettingDialog. Mode 0 dismisses the dialog only when
 * handleBackPress returns false, and mode 1 submits the settings; other modes throw
 * NullPointerException. In either mode a null view fails the parameter check before anything else
 * runs.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.room.settings.RoomSettingDialog;

public final class DialogDismissClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object $captured_local_variable$0;
    public final int $switching_field;

    @Override
    public final Unit invoke(View obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.$switching_field;
    
        if (i2 != 0) {
            if (i2 != 1) {
                throw null;
            }
            Intrinsics.checkNotNullParameter((View) obj, "it");
            ((RoomSettingDialog) $captured_local_variable$0).submitSettings();
            return unit;
        }
        Intrinsics.checkNotNullParameter((View) obj, "it");
        // If handleBackPress reports that it handled the press, the dialog stays open.
        if (!((RoomSettingDialog) $captured_local_variable$0).handleBackPress()) {
            ((RoomSettingDialog) $captured_local_variable$0).dismiss();
        }
        return unit;
    }

    public DialogDismissClickHandler(int i, Object obj) {
        // Arity 1, matching Function1 over the clicked View.
        super(1);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }
}
