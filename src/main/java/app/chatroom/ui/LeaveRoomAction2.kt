/*
 * Exits the current room through the view model, then finishes the activity; room must be
 * non-null.
 */
package app.chatroom.ui

import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class LeaveRoomAction2(private val owner: ChatRoomActivity) : Function0<Unit> {
    override fun invoke() {
        owner.chatRoomViewModel.exitRoom(owner.room!!)
        owner.finish()
    }
}
