/*
 * Chat-room message item of item type 6, for notifications.
 */
package app.chatroom.adapter

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class NotificationMessage(msg: ChatRoomMessage) : ChatMessage(msg) {
    override fun getItemType(): Int {
        return 6
    }
}
