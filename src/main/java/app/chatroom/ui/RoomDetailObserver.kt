/*
 * On a successful room detail with data, stores it on the activity, joins the room, binds the
 * detail and checks the game binding. Other statuses do nothing.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class RoomDetailObserver(private val activity: ChatRoomActivity): Observer<Resource<RoomDetail>> {
    override fun onChanged(it: Resource<RoomDetail>) {
        if (it.status == Status.SUCCESS) {
            it.data?.let { rd ->
                activity.room = rd
                // The join result is observed only by a no-op observer tied to the activity's
                // lifecycle.
                activity.chatRoomViewModel.joinRoom(rd).observe(activity, NoOpObserver)

                activity.bindRoomDetail(rd)
                activity.checkGameBinding()
            }
        }
    }
}
