/*
 * Asks the server to mark the room ready, then calls MicManager.ready() and copies the returned
 * status and lock into the view model, its LiveData and ChatRoomManager's current room. The
 * outcome goes to the caller's LiveData as SUCCESS or ERROR.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

internal class ReadyRoomCoroutine(
    private val viewModel: ChatRoomViewModel,
    private val roomId: String,
    private val statusLiveData: MutableLiveData<Resource<Any?>>
) {
    /**
     * Setting LiveData.value must happen on the main thread, so this must be called from a
     * main-thread coroutine.
     */
    suspend fun run() {
        try {
            // If this throws, MicManager and the state updates are skipped and only ERROR is
            // posted.
            val response = viewModel.apiService.ready(roomId).await()
            MicManager.ready()
            // With null data the room state stays unchanged, but SUCCESS is still posted.
            response.data?.let { status ->
                viewModel.roomStatus = status
                viewModel.onlineStatusLiveData.value = status.status
                viewModel.roomLockLiveData.value = status.lock

                val currentRoom = ChatRoomManager.currentRoom
                currentRoom?.status = status.status
                currentRoom?.lock = status.lock
            }
            statusLiveData.value =
                Resource<Any?>(
                    Status.SUCCESS,
                    null,
                    null
                )
        } catch (exception: Exception) {
            // The error code is -1, and a missing message becomes an empty string.
            statusLiveData.value =
                Resource<Any?>(
                    Status.ERROR,
                    null,
                    exception.message ?: "",
                    -1
                )
        }
    }
}
