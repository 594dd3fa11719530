/*
 * Drives a fragment's UI from a room-detail request. Loading shows the dialog. Success closes it
 * and opens the chat room. Error closes it and shows the message as a toast.
 */
package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class FragmentResultObserver(
    private val fragment: RecentContactFragment
) : Observer<Resource<RoomDetail>> {

    override fun onChanged(room: Resource<RoomDetail>) {
        when (room.status) {
            Status.SUCCESS -> {
                fragment.dismissLoadingDialog()
                val roomDetail = room.data
                // A success with no room data still closes the dialog but opens nothing.
                if (roomDetail != null) {
                    val activity = fragment.requireActivity()
                    // The room's own selected flag is passed after the fixed true argument.
                    ChatRoomActivity.start(
                        activity,
                        roomDetail,
                        true,
                        roomDetail.selected
                    )
                }
            }

            Status.ERROR -> {
                fragment.dismissLoadingDialog()
                val message = room.message
                // An error without a message closes the dialog silently.
                if (message != null) {
                    fragment.showToast(message)
                }
            }

            Status.LOADING -> {
                fragment.showLoadingDialog()
            }
        }
    }
}
