package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

class FetchRoomCoroutine(
    private val callback: MutableLiveData<Resource<Any?>>,
    private val repository: ChatViewModel,
    private val roomId: String
) {
    /**
     * Calls exitRoom. Success carries no data, and any failure is printed and reported with code
     * -1.
     */
    suspend operator fun invoke() {
        callback.value = try {
            repository.apiService.exitRoom(roomId).await()
            Resource(Status.SUCCESS, null, null)
        } catch (t: Exception) {
            t.printStackTrace()
            Resource(Status.ERROR, null, t.message ?: "", -1)
        }
    }
}
