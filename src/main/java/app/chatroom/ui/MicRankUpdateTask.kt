/*
 * Refetches the current room, replaces the stored room and refreshes mic rank from the caller's
 * own member field; exits quietly without a room or reply data.
 */
package app.chatroom.ui

internal class MicRankUpdateTask {

    suspend operator fun invoke() {
        val currentRoom = ChatRoomManager.currentRoom ?: return

        try {
            val roomInfoResult = ChatRoomManager.apiService.roomInfo(currentRoom.roomId)
                .await()

            val roomInfo = roomInfoResult.data ?: return

            ChatRoomManager.currentRoom = roomInfo.room
            MicManager.updateMicRankInfo(ChatRoomManager.getSelfMemberField(roomInfo.room))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
