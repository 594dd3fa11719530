/*
 * Wraps a chat room message as a list item of view type 2.
 */
package app.chatroom.adapter

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class ChatRoomTextItem(msg: ChatRoomMessage) : ChatMessage(msg) {
    override fun getItemType(): Int = 2
}
