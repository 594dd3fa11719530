/*
 * On a kick-out event for the current room, shows a room-dismiss notice on the top activity and
 * leaves the room.
 */
package app.chatroom.ui

import app.di.AppInjector
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent

suspend fun kickOutDismissCoroutine(event: ChatRoomKickOutEvent, ) {
    // A null current room never matches, so nothing happens.
    if (ChatRoomManager.currentRoom?.jalnoliaId == event.roomId) {
        val activity = AppInjector.topActivity()
        if (activity != null) {
            ConfirmDialog(
                activity,
                titleText = "",
                messageText = AppInjector.app.getString(R.string.room_dismiss_tips),
                confirmBtnText = AppInjector.app.getString(R.string.known),
                onConfirm = {
                    if (activity is ChatRoomActivity) {
                        activity.finish()
                    }
                },
            ).show()
        }
        // Runs right after show(), not on confirm, and also when no activity exists.
        ChatRoomManager.exitRoom(pop = true)
    }
}
