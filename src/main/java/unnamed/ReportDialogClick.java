package unnamed;

import android.app.Activity;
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
                // The card's activity is read after dismiss, while the card is still attached. If it
                // is null, the card still closes but no report screen opens.
                ownerActivity = ((UserCardDialog) this.group).getActivity();
                if (ownerActivity != null) {
                    // The report screen starts from the card's activity with the user id, as a
                    // user report (type 1) with request code 1001.
                    ReportActivity.Companion.start(ownerActivity, ((UserCardDialog) this.group).getViewModel().getUserInfo().getId(), 1, 1001, false);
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
