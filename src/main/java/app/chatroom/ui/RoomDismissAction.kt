/*
 * Dismiss callback that schedules an automatic rejoin, but only when scheduleJoin is set.
 */
package app.chatroom.ui

import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class RoomDismissAction(private val roomCallback: ChatRoomActivity.RoomObserver) : () -> Unit {
    override fun invoke() {
        if (roomCallback.scheduleJoin) {
            roomCallback.activity.scheduleAutoJoin()
        }
    }
}
