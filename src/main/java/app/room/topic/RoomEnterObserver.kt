/*
 * Observes the enter-room result for a room list fragment. It shows a loading dialog while the
 * request is pending and hides it on any outcome. It then opens the chat room on success, shows
 * the error message as a toast on most errors, or for code 5009 asks whether to bind a game
 * account.
 */
package app.room.topic

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class RoomEnterObserver(
    val fragment: RoomListView
) : Observer<Resource<RoomInfo>> {

    override fun onChanged(result: Resource<RoomInfo>) {
        when (result.status) {
            Status.LOADING -> {
                fragment.activity.showLoadingDialog()
            }
            Status.ERROR -> {
                fragment.activity.dismissLoadingDialog()
                if (result.code != 5009) {
                    result.message?.also(fragment.activity::showToast)
                } else {
                    // The room requires a bound game account: offer to bind one
                    val roomInfo = result.data ?: return
                    val title =
                        fragment.context.getString(R.string.bind_game_account_dialog_title)
                    val hint = fragment.context.getString(R.string.room_need_bind_hint_msg)
                    val confirmText = fragment.context.getString(R.string.go_to_bind)
                    val action = BindAccountAction(roomInfo, this)
                    ConfirmDialog(
                        fragment.activity,
                        title,
                        hint,
                        confirmText,
                        action,
                        fragment.context.getString(R.string.cancel)
                    ).show()
                }
            }
            Status.SUCCESS -> {
                fragment.activity.dismissLoadingDialog()
                // A success with no data, or with no room inside it, only closes the loading
                // dialog and opens nothing.
                result.data?.room
                    ?.also { ChatRoomActivity.start(fragment.activity, it) }
            }
        }
    }
}
