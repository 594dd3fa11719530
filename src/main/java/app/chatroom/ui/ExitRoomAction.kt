/*
 * Handles leaving a chat room. The room owner gets a confirmation dialog whose confirm step hands
 * over to the follow-recommendation flow. Anyone else sends the exit request and finishes the
 * activity right away.
 */
package app.chatroom.ui

import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.R
import app.room.widget.ConfirmDialog

class ExitRoomAction(
    val owner: ChatRoomActivity
) : () -> Unit {
    override fun invoke() {
        if (owner.room!!.isOwner()) {
            ConfirmDialog(
                activity = owner,
                titleText = owner.getString(R.string.exit_room),
                messageText = owner.getString(R.string.exit_room_tips_msg),
                confirmBtnText = owner.getString(R.string.exit),
                onConfirm = FollowRecommendAction(this),
                cancelBtnText = owner.getString(R.string.wait_later)
            ).show()
        } else {
            // The room must be non-null here, or the !! throws.
            owner.chatRoomViewModel.exitRoom(owner.room!!)
            owner.finish()
        }
    }
}
