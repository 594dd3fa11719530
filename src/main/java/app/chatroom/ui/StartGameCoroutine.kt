/*
 * Starts a room's game on the server, queues the start in ChatRoomManager, then marks the room
 * ready and syncs the returned status and lock into the view model, its LiveData and the current
 * room. The steps run strictly in order, and a failure at any point posts one ERROR result instead
 * of SUCCESS.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

internal class StartGameCoroutine(
    private val viewModel: ChatRoomViewModel,
    private val roomId: String,
    private val statusLiveData: MutableLiveData<Resource<Any?>>
) {
    suspend fun run() {
        try {
            // The response is ignored. Only a thrown failure matters, and it skips both the queue
            // step and the ready call.
            viewModel.apiService.startGame(roomId).await()
            ChatRoomManager.startGameQueue()
            // The ready call runs only after startGameQueue has returned.
            val response = viewModel.apiService.ready(roomId).await()
            MicManager.ready()
            response.data?.let { status ->
                viewModel.roomStatus = status
                viewModel.onlineStatusLiveData.value = status.status
                viewModel.roomLockLiveData.value = status.lock

                val currentRoom = ChatRoomManager.currentRoom
                currentRoom?.status = status.status
                currentRoom?.lock = status.lock
            }
            // SUCCESS carries no data and is posted even when the ready response had none.
            statusLiveData.value =
                Resource<Any?>(
                    Status.SUCCESS,
                    null,
                    null
                )
        } catch (exception: Exception) {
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
