/*
 * Fetches room info and passes the self member field for its room to MicManager; errors are
 * printed, not rethrown.
 */
package app.chatroom.ui

suspend fun updateMicRankInfo(repository: ChatRoomViewModel, roomId: String) {
    try {
        repository.apiService.roomInfo(roomId).await()
            .data?.let {
                MicManager.updateMicRankInfo(ChatRoomManager.getSelfMemberField(it.room))
            }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
