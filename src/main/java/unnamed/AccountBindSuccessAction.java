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
 * Callbacks for the BindAccountAction in group. Its listener gives the ChatRoomActivity and the
 * joinOnBound flag. Any other kind throws NullPointerException.
 */
public final class AccountBindSuccessAction extends Lambda<Unit> implements Function0<Unit> {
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
                ChatRoomActivity.AccountBindListener chatRoomBindScope = ((BindAccountAction) this.group).getListener();
                // Kind 1 schedules auto-join only when joinOnBound is true and does nothing otherwise.
                if (chatRoomBindScope.getJoinOnBound()) {
                    chatRoomBindScope.getActivity().scheduleAutoJoin();
                }
            } else {
                throw null;
            }
        } else {
            // Kind 0 reports account_bind_success, refreshes room members, then calls
            // handleRoomEntry.
            ChatRoomActivity chatRoomActivity = ((BindAccountAction) this.group).getListener().getActivity();
            Intrinsics.checkNotNullParameter(chatRoomActivity, "context");
            Intrinsics.checkNotNullParameter("account_bind_success", "eventId");
            AppLogger.INSTANCE.info("[report event] eventId " + "account_bind_success" + " params " + ((Object) null));
            MobclickAgent.onEvent(chatRoomActivity, "account_bind_success");
            chatRoomActivity.refreshRoomMembers();
            ChatRoomActivity.AccountBindListener chatRoomBindScope2 = ((BindAccountAction) this.group).getListener();
            // handleRoomEntry gets joinOnBound whatever its value, unlike kind 1, which checks the
            // flag itself.
            chatRoomActivity.handleRoomEntry(chatRoomBindScope2.getActivity(), chatRoomBindScope2.getJoinOnBound());
        }
        return Unit.INSTANCE;
    }
}
