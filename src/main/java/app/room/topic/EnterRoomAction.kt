package app.room.topic

import com.netease.gamechat.model.Room

class EnterRoomAction(
    private val owner: RoomListView,
    private val room: Room
) : Function0<Unit> {

    /**
     * Joins the given room through the owner's list.
     */
    override fun invoke() {
        RoomListView.joinRoom(owner, room)
    }
}
