package unnamed;

import com.netease.gamechat.ui.chatroom.ChatRoomActivity;
import com.umeng.analytics.MobclickAgent;

import app.chatroom.ui.BindAccountAction;
import app.common.util.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Callbacks for the BindAccountAction in group. Its listener gives the ChatRoomActivity in this$0
 * and a flag in val$b. Any other kind throws NullPointerException.
 */
public final class AccountBindSuccessAction extends Lambda implements Function0<Unit> {
    public final Object group;
    public final int kind;

    public AccountBindSuccessAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.group = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ChatRoomActivity.AccountBindListener chatRoomBindScope = ((BindAccountAction) this.group).listener;
                // Kind 1 schedules auto-join only when val$b is true and does nothing otherwise.
                if (chatRoomBindScope.val$b) {
                    ChatRoomActivity.scheduleAutoJoin(chatRoomBindScope.this$0);
                }
            } else {
                throw null;
            }
        } else {
            // Kind 0 reports account_bind_success, refreshes room members, then calls
            // handleRoomEntry.
            ChatRoomActivity chatRoomActivity = ((BindAccountAction) this.group).listener.this$0;
            Intrinsics.checkNotNullParameter(chatRoomActivity, "context");
            Intrinsics.checkNotNullParameter("account_bind_success", "eventId");
            AppLogger.log("[report event] eventId " + "account_bind_success" + " params " + ((Object) null));
            MobclickAgent.onEvent(chatRoomActivity, "account_bind_success");
            ChatRoomActivity.refreshRoomMembers(((BindAccountAction) this.group).listener.this$0);
            ChatRoomActivity.AccountBindListener chatRoomBindScope2 = ((BindAccountAction) this.group).listener;
            // handleRoomEntry gets val$b whatever its value, unlike kind 1, which checks the flag
            // itself.
            ChatRoomActivity.handleRoomEntry(chatRoomBindScope2.this$0, chatRoomBindScope2.val$b);
        }
        return Unit.INSTANCE;
    }
}
