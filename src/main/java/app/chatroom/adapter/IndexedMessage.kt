/*
 * Chat message item of type 4's neighbour, type 3, carrying a numeric index.
 */
package app.chatroom.adapter

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class IndexedMessage(msg: ChatRoomMessage, val index: Int) : ChatMessage(msg) {
    override fun getItemType(): Int {
        return 3
    }
}
