/*
 * Appends each non-null ListItem from LiveData to the message adapter and scrolls to the latest
 * message only while firstEntry says the list sits at its bottom.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.chat.item.ListItem
import app.chatroom.adapter.MessageListAdapter
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class RoomStateObserver<T>(
    private val roomActivity: ChatRoomActivity,
    private val roomHandler: MessageListAdapter
) : Observer<T> {
    override fun onChanged(it: T?) {
        val item = it as ListItem?
        item?.let {
            roomHandler.addMessage(item)
            if (roomActivity.firstEntry) roomActivity.scrollToLatest(false)
        }
    }
}
