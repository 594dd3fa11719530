/*
 * Locks the room through the API, rechecks its status, and marks it locked in ChatRoomManager
 * before posting success. An exception at any step posts an error instead, with an empty message
 * if it has none.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun lockRoomCoroutine(
    repository: ChatRoomViewModel,
    roomId: String,
    result: MutableLiveData<Resource<Any>>,
) {
    try {
        repository.apiService.lockRoom(roomId).await()
        repository.checkRoomStatus(roomId)
        ChatRoomManager.setRoomLocked(true).await()
        result.value = Resource.success(null)
    } catch (e: Exception) {
        result.value = Resource.error(e.message ?: "", null)
    }
}
