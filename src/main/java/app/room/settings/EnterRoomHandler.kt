/*
 * Handles a room invite using ChatRoomManager.currentRoom, with three outcomes. With no current
 * room, the invite loads at once. If the invite is for the current room, ChatRoomActivity reopens
 * it. For any other room, a ConfirmDialog is shown first, and only its confirm action loads the
 * invite.
 */
package app.room.settings

import app.chatroom.ui.ChatRoomManager
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Opens a room invite; asks first when another room is already open.
 */
class EnterRoomHandler(private val activity: ChatActivity) : (String, IMMessage) -> Unit {
    override fun invoke(roomId: String, msg: IMMessage) {
        val room = ChatRoomManager.currentRoom
        if (room != null) {
            when (room.roomId) {
                roomId -> {
                    // Reads currentRoom again, so nothing starts if it is null at this point.
                    ChatRoomManager.currentRoom?.let {
                        ChatRoomActivity.start(activity, it)
                    }
                }
                else -> {
                    // No action is passed with the cancel label, so cancelling leaves the current
                    // room as it is.
                    ConfirmDialog(
                        activity,
                        activity.getString(R.string.enter_room_tip_title),
                        activity.getString(R.string.enter_room_tip_msg),
                        activity.getString(R.string.enter_room),
                        {
                            ChatActivity.loadInviteMessage(activity, roomId, msg)
                        },
                        activity.getString(R.string.cancel)
                    ).show()
                }
            }
        } else {
            ChatActivity.loadInviteMessage(activity, roomId, msg)
        }
    }
}
