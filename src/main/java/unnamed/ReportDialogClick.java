package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.netease.gamechat.ui.my.ReportActivity;

import app.chatroom.ui.UserCardDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler for the UserCardDialog in group. Kind 0 closes it, and kind 1 closes it and then
 * opens the report screen for the shown user.
 */
public final class ReportDialogClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object group;
    public final int kind;

    public ReportDialogClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.group = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        Activity ownerActivity;
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Intrinsics.checkNotNullParameter(view, "it");
                ((UserCardDialog) this.group).dismiss();
                // getDialog is read after dismiss. If it or its owner activity is null, the card
                // still closes but no report screen opens.
                Dialog dialog = ((UserCardDialog) this.group).getDialog();
                if (!(dialog == null || (ownerActivity = dialog.getOwnerActivity()) == null)) {
                    ReportActivity.Companion companion = ReportActivity.Companion;
                    Intrinsics.checkNotNullExpressionValue(ownerActivity, "it");
                    // The report screen starts from the owner activity with the user id, and 0,
                    // 1001, false and 20 are passed as given.
                    ReportActivity.Companion.start(companion, ownerActivity, UserCardDialog.getViewModel((UserCardDialog) this.group).getUser().id, 0, 1001, false, 20);
                }
            } else {
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(view, "it");
            ((UserCardDialog) this.group).dismiss();
        }
        return Unit.INSTANCE;
    }
}
