/*
 * Click callback for the captured EditPersonalPhotoActivity. Mode 0 shows the save hint dialog
 * when btnSave is enabled and otherwise finishes the activity. Mode 1 calls observeViewModel, and
 * other modes throw NullPointerException. In both modes a null view fails the parameter check
 * first.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.netease.gamechat.ui.my.EditPersonalPhotoActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PersonalPhotoSaveClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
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
            ((EditPersonalPhotoActivity) $captured_local_variable$0).observeViewModel();
            return unit;
        }
        Intrinsics.checkNotNullParameter((View) obj, "it");
        // btnSave is looked up at click time, and its enabled state at that moment decides between
        // the dialog and finishing.
        Button button = (QMUIRoundButton) ((EditPersonalPhotoActivity) $captured_local_variable$0).findViewById(com.netease.gamechat.R.id.btnSave);
        Intrinsics.checkNotNullExpressionValue(button, "btnSave");
        if (button.isEnabled()) {
            ((EditPersonalPhotoActivity) $captured_local_variable$0).showSaveHintDialog();
        } else {
            ((EditPersonalPhotoActivity) $captured_local_variable$0).finish();
        }
        return unit;
    }

    public PersonalPhotoSaveClickHandler(int i, Object obj) {
        super(1);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }
}
