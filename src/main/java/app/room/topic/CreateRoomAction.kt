package app.room.topic

/**
 * Passed to closeChatRoom; calls createRoom with the stored room fields.
 */
class CreateRoomAction(private val state: CreateRoomPermissionAction) : Function0<Unit> {

    override fun invoke() {
        state.activity.createRoom(
            state.topicId,
            state.options,
            state.roomName
        )
    }
}
