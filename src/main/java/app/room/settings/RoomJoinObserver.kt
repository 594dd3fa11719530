package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Joins the room of a tapped invite: loading dialog, then the room, a bind-account offer (5009)
 * or the error's message.
 */
class RoomJoinObserver(val activity: ChatActivity, val message: IMMessage) : Observer<Resource<RoomInfo>> {

    override fun onChanged(result: Resource<RoomInfo>) {
        when (result.status) {
            Status.LOADING -> activity.showLoadingDialog()
            Status.ERROR -> {
                activity.dismissLoadingDialog()
                if (result.code != 5009) {
                    result.message?.also(activity::showToast)
                } else {
                    val roomInfo = result.data ?: return
                    ConfirmDialog(
                        activity,
                        activity.getString(R.string.bind_game_account_dialog_title),
                        activity.getString(R.string.room_need_bind_hint_msg),
                        activity.getString(R.string.go_to_bind),
                        BindGameAccountAction(roomInfo, this),
                        activity.getString(R.string.cancel)
                    ).show()
                }
            }
            Status.SUCCESS -> {
                activity.dismissLoadingDialog()
                result.data?.room?.also { ChatRoomActivity.start(activity, it) }
            }
        }
    }
}
