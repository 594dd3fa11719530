/*
 * Redraws the whole mic list on each emitted signal; nothing happens while the activity has no
 * adapter.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

internal class MicListObserver(
    private val chatRoomActivity: ChatRoomActivity
) : Observer<Unit> {
    override fun onChanged(unit: Unit) {
        chatRoomActivity.micAdapter?.notifyDataSetChanged()
    }
}
