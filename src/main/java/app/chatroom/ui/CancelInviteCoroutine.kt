/*
 * Asks the server to cancel the room's team, calls MicManager.cancelInvite, then copies any
 * returned status and lock into the view model's live data and ChatRoomManager's current room; any
 * exception becomes an ERROR resource with code -1.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

suspend fun ChatRoomViewModel.cancelInviteCoroutine(roomId: String, result: MutableLiveData<Resource<Any?>>) {
    try {
        val remoteRoomStatus = apiService.cancelTeam(roomId).await().data
        MicManager.cancelInvite()
        // A null response body skips this sync but still reports SUCCESS below.
        remoteRoomStatus?.let {
            onlineStatusLiveData.value = it.status
            roomLockLiveData.value = it.lock
            val currentRoom = ChatRoomManager.currentRoom
            currentRoom?.status = it.status
            currentRoom?.lock = it.lock
        }
        result.value = Resource(Status.SUCCESS, null, null)
    } catch (e: Exception) {
        result.value = Resource(Status.ERROR, null, e.message ?: "", -1)
    }
}
