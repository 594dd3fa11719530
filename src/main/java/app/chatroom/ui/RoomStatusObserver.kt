/*
 * Reacts to a room-status check result on the chat room activity. A true result schedules
 * auto-join when changing voice room. A false result first shows a mismatch dialog whose confirm
 * does the same. Errors show a toast.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class RoomStatusObserver<T>(private val activity: ChatRoomActivity, private val changeVoiceRoom: Boolean) : Observer<T> {

    override fun onChanged(value: T) {
        val resource = value as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                // A null data value ends handling with no dialog or join.
                val same = (resource.data as Boolean?) ?: return
                if (same) {
                    if (changeVoiceRoom) {
                        activity.scheduleAutoJoin()
                    }
                } else {
                    // Here auto-join waits for the user's confirm.
                    ConfirmDialog(
                        activity,
                        titleText = "",
                        messageText = activity.getString(R.string.server_area_not_match),
                        confirmBtnText = activity.getString(R.string.confirm),
                        onConfirm = {
                            if (changeVoiceRoom) {
                                activity.scheduleAutoJoin()
                            }
                        },
                    ).show()
                }
            }

            Status.ERROR -> {
                // A null message shows an empty toast.
                activity.showToast(resource.message ?: "")
            }

            else -> {}
        }
    }
}
