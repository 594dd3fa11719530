/*
 * Base chat list item wrapping a chat-room message; its item type is 0.
 */
package app.chatroom.adapter

import app.chat.item.ListItem
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

open class ChatMessage(val message: ChatRoomMessage) : ListItem() {
    override fun getItemType(): Int {
        return 0
    }
}
