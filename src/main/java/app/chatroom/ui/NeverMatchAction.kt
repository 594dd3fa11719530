/*
 * Calls the API's neverMatch for a room and writes either success with the response data or an
 * error with the exception message into the given LiveData.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource

class NeverMatchAction(
    private val liveData: MutableLiveData<Resource<Any?>>,
    private val owner: UserCardViewModel,
    private val roomId: String
) {
    suspend operator fun invoke() {
        try {
            val result = owner.apiService.neverMatch(roomId).await()
            liveData.value = Resource.success(result.data)
            return
        } catch (t: Exception) {
            liveData.value = Resource.error(t.message ?: "", null)
        }
    }
}
