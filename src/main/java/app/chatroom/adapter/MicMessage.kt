/*
 * Chat message item of type 5 that pairs a chat-room message with seat info.
 */
package app.chatroom.adapter

import com.netease.gamechat.im.model.MicInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class MicMessage(msg: ChatRoomMessage, val micInfo: MicInfo) : ChatMessage(msg) {
    override fun getItemType(): Int {
        return 5
    }
}
