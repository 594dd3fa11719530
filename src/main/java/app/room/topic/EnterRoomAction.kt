package app.room.topic

import com.netease.gamechat.model.Room

class EnterRoomAction(
    private val owner: RoomClickHandler,
    private val room: Room
) : Function0<Unit> {

    /**
     * Joins the given room through the owner's fragment.
     */
    override fun invoke() {
        owner.fragment.joinRoom(room)
    }
}
