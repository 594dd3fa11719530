/*
 * When run, removes its key from the pending leave tasks and adds the message wrapped with 3.
 */
package app.chatroom.ui

import app.chatroom.adapter.IndexedMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class RemoveAndDispatchTask(val key: String, private val message: ChatRoomMessage) : Runnable {

    override fun run() {
        ChatRoomManager.pendingLeaveTasks.remove(key)
        ChatRoomManager.addMessage(IndexedMessage(message, 3))
    }

}
