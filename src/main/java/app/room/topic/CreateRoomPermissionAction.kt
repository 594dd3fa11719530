package app.room.topic

import com.netease.gamechat.ui.hall.CreateRoomActivity

class CreateRoomPermissionAction(
    val activity: CreateRoomActivity,
    val roomName: String,
    val tags: List<String>,
    val description: String
) : Function0<Unit> {

    /**
     * Defers creation: check receives a CreateRoomAction holding these same fields.
     */
    override fun invoke() {
        activity.check(
            CreateRoomAction(this)
        )
    }
}
