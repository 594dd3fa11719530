/*
 * Chat-room message item whose item type 1 selects the announcement layout.
 */
package app.chatroom.adapter

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class AnnouncementMessage(msg: ChatRoomMessage) : ChatMessage(msg) {
    override fun getItemType(): Int {
        return 1
    }
}
