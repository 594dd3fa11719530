package app.chatroom.ui

import com.netease.gamechat.R
import app.room.widget.ConfirmDialog

class ExitRoomAction(
    val owner: ExitRoomContext
) : () -> Unit {
    override fun invoke() {
        // Only owners are asked to confirm. Confirming routes through the follow-recommend step
        // before leaving.
        if (owner.room.isOwner) {
            ConfirmDialog(
                activity = owner.activity,
                titleText = owner.activity.getString(R.string.exit_room),
                messageText = owner.activity.getString(R.string.exit_room_tips_msg),
                confirmBtnText = owner.activity.getString(R.string.exit),
                onConfirm = FollowRecommendAction(this),
                cancelBtnText = owner.activity.getString(R.string.wait_later)
            ).show()
        } else {
            // Everyone else leaves immediately, and the activity is finished.
            owner.activity.chatRoomViewModel.exitRoom(owner.room)
            owner.activity.finish()
        }
    }
}
