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
                context = owner.activity,
                title = owner.activity.getString(R.string.exit_room),
                content = owner.activity.getString(R.string.exit_room_tips_msg),
                confirm = owner.activity.getString(R.string.exit),
                confirmCallback = FollowRecommendAction(this),
                dismiss = owner.activity.getString(R.string.wait_later)
            ).show()
        } else {
            // Everyone else leaves immediately, and the activity is finished.
            owner.activity.chatRoomViewModel.exitRoom(owner.room)
            owner.activity.finish()
        }
    }
}
