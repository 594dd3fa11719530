/*
 * Observes the topic of the activity's current room with ShareInviteObserver3 for the activity's
 * lifecycle; room must be non-null when invoked.
 */
package app.chatroom.ui

import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class LiveDataObserveAction(val holder: ChatRoomActivity) : () -> Unit {
    override fun invoke() {
        holder.chatRoomViewModel.getTopic(holder.room!!.topicId).observe(holder, ShareInviteObserver3(this@LiveDataObserveAction))
    }
}
