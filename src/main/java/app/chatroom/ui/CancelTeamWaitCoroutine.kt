/*
 * Cancels the team wait for a room, copies the returned status and lock into the view model and
 * current room, and reports the outcome through result.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.RoomStatus

suspend fun cancelTeamWait(viewModel: ChatRoomViewModel, roomId: String, result: MutableLiveData<Resource<Any?>>) {
    try {
        val response = viewModel.apiService.cancelTeam(roomId).await()
        MicManager.wait()
        // Null data skips the status copy but still reports success.
        val status = response.data as RoomStatus?
        if (status != null) {
            viewModel.onlineStatusLiveData.value = status.status
            viewModel.roomLockLiveData.value = status.lock
            ChatRoomManager.currentRoom?.status = status.status
            ChatRoomManager.currentRoom?.lock = status.lock
        }
        result.value = Resource(Status.SUCCESS, null, null)
    } catch (e: Exception) {
        // Exceptions from the request, the wait or the cast all end here.
        result.value = Resource(Status.ERROR, null, e.message ?: "", -1)
    }
}
