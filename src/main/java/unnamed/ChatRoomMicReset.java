/*
 * Runs one of two no-argument callbacks against the ChatRoomActivity held in group, with the
 * branch fixed by kind at construction. Each call to invoke only changes activity fields and the
 * activity's view model, and then returns Unit.
 */
package unnamed;

import com.netease.gamechat.ui.chatroom.ChatRoomActivity;

import app.common.util.SharedPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Callbacks on the ChatRoomActivity in group. Kind 0 syncs the mic icon with the saved volume and
 * drops voiceSetFragment. Kind 1 turns on permission tips and fires micPermissionEvent.
 */
public final class ChatRoomMicReset extends Lambda<Unit> implements Function0<Unit> {
    public final Object group;
    public final int kind;

    public ChatRoomMicReset(int i, Object obj) {
        super(0);
        this.kind = i;
        this.group = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ChatRoomActivity chatRoomActivity = (ChatRoomActivity) this.group;
                chatRoomActivity.setShowPermissionTips(true);
                // Setting null only fires the event, so observers receive no payload.
                chatRoomActivity.getChatRoomViewModel().getMicPermissionEvent().setValue(null);
            } else {
                throw null;
            }
        } else {
            // Reads mic_volume, which is 100 when unset, and marks the icon muted only for a saved
            // 0. For example, 0 gives updateMicIcon(true), while 35 or the default 100 give false.
            int intValue = ((Number) SharedPrefs.INSTANCE.getPref((ChatRoomActivity) this.group, "mic_volume", 100)).intValue();
            ChatRoomActivity chatRoomActivity2 = (ChatRoomActivity) this.group;
            chatRoomActivity2.updateMicIcon(intValue == 0);
            chatRoomActivity2.setVoiceSetFragment(null);
        }
        return Unit.INSTANCE;
    }
}
