/*
 * Runs two no-argument actions for a chat room activity's window prompt, picked by id. Id 0 joins:
 * it logs a join event, resets the stored mic volume to 100, then opens the mic or asks for record
 * permission. Id 1 cancels: it logs a cancel event and, when a room is known, exits it and
 * finishes the activity. Both ids first remove what=0 messages from the activity's handler, so
 * none queued earlier is delivered after the choice. Any other id throws a NullPointerException.
 */
package unnamed;

import com.netease.gamechat.model.RoomDetail;
import com.netease.gamechat.ui.chatroom.ChatRoomActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.util.AppLogger;
import app.common.util.SharedPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChatRoomWindowClickHandler extends Lambda<Unit> implements Function0<Unit> {
    public final Object target;
    public final int id;

    public ChatRoomWindowClickHandler(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.id;
        if (i != 0) {
            if (i == 1) {
                ChatRoomActivity activity = (ChatRoomActivity) this.target;
                AppLogger.INSTANCE.info("[report event] eventId room_window_cancel_click_a params null");
                MobclickAgent.onEvent(activity, "room_window_cancel_click_a");
                ((ChatRoomActivity) this.target).getHandler().removeMessages(0);
                ChatRoomActivity chatRoomActivity = (ChatRoomActivity) this.target;
                RoomDetail roomDetail = chatRoomActivity.getRoom();
                // With no room, neither exitRoom nor finish runs, so the activity stays
                // open.
                if (roomDetail != null) {
                    chatRoomActivity.getChatRoomViewModel().exitRoom(roomDetail);
                    ((ChatRoomActivity) this.target).finish();
                }
            } else {
                throw null;
            }
        } else {
            ChatRoomActivity activity2 = (ChatRoomActivity) this.target;
            AppLogger.INSTANCE.info("[report event] eventId room_window_join_click_a params null");
            MobclickAgent.onEvent(activity2, "room_window_join_click_a");
            ((ChatRoomActivity) this.target).getHandler().removeMessages(0);
            // The volume is written as 100 just before it is read back, so the updateMicIcon
            // argument below comes out false (100 == 0 fails).
            SharedPrefs.INSTANCE.putPref((ChatRoomActivity) this.target, "mic_volume", 100);
            if (((ChatRoomActivity) this.target).hasRecordAudioPermission()) {
                ChatRoomActivity chatRoomActivity2 = (ChatRoomActivity) this.target;
                chatRoomActivity2.updateMicIcon(((Number) SharedPrefs.INSTANCE.getPref(chatRoomActivity2, "mic_volume", 100)).intValue() == 0);
                ((ChatRoomActivity) this.target).openMic();
            } else {
                ((ChatRoomActivity) this.target).getChatRoomViewModel().getMicPermissionEvent().setValue(null);
            }
        }
        return unit;
    }
}
