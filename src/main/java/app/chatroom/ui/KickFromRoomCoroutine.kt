/*
 * On a kick-out event for the current room, shows a notice dialog on the top activity, then leaves
 * the room.
 */
package app.chatroom.ui

import app.di.AppInjector
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent

suspend fun kickFromRoomCoroutine(event: ChatRoomKickOutEvent) {
    // Events for other rooms, or with no current room, do nothing.
    if (ChatRoomManager.currentRoom?.jalnoliaId == event.roomId) {
        val activity = AppInjector.topActivity()
        if (activity != null) {
            ConfirmDialog(
                activity,
                titleText = "",
                messageText = AppInjector.app.getString(R.string.kick_from_room),
                confirmBtnText = AppInjector.app.getString(R.string.confirm),
                onConfirm = {
                    if (activity is ChatRoomActivity) {
                        activity.finish()
                    }
                },
            ).show()
        }
        // Runs without waiting for the dialog; confirming it later only finishes a
        // ChatRoomActivity.
        ChatRoomManager.exitRoom(pop = true)
    }
}
