/*
 * Cancels a team through apiService, waits for the reply, then has MicManager leave the team. Any
 * returned RoomStatus is copied into the status and lock LiveData and onto the current room.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import com.netease.gamechat.model.RoomStatus

internal suspend fun ChatRoomViewModel.performExitTeam(teamId: String, resultLiveData: MutableLiveData<Resource<Any?>>) {
    try {
        val response = apiService.cancelTeam(teamId).await()
        MicManager.exitTeam()
        val data = response.data as RoomStatus?
        if (data != null) {
            onlineStatusLiveData.value = data.status
            roomLockLiveData.value = data.lock
            with(ChatRoomManager.currentRoom) {
                this?.status = data.status
                this?.lock = data.lock
            }
        }
        resultLiveData.value = Resource.success(null)
    } catch (e: Exception) {
        // A null message falls back to an empty string.
        resultLiveData.value = Resource.error(e.message ?: "")
    }
}
