package app.room.topic

import com.netease.gamechat.model.Option
import com.netease.gamechat.ui.hall.CreateRoomActivity

class CreateRoomPermissionAction(
    val activity: CreateRoomActivity,
    val topicId: String,
    val options: List<Option>,
    val roomName: String
) : Function0<Unit> {

    /**
     * Defers creation: the current room is closed first, then a CreateRoomAction holding these
     * same fields runs.
     */
    override fun invoke() {
        activity.closeChatRoom(
            CreateRoomAction(this)
        )
    }
}
