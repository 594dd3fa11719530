/*
 * Removes a bound game account by id through the API and posts the response data, or the exception
 * message as an error, into the given LiveData.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource

class RemoveGameBindAction(
    private val liveData: MutableLiveData<Resource<Any?>>,
    private val owner: UserCardViewModel,
    private val gameId: String
) {
    suspend operator fun invoke() {
        try {
            val result = owner.apiService.removeBindGameAccount(gameId).await()
            liveData.value = Resource.success(result.data)
            return
        } catch (t: Exception) {
            liveData.value = Resource.error(t.message ?: "", null)
        }
    }
}
