/*
 * Loads a user's game binding info through the view model's API service and publishes it as a
 * success Resource, or as an error Resource whose message falls back to an empty string.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

class GameBindInfoCoroutine(val accIdLivaData: MutableLiveData<Resource<Any>>, val viewModel: UserCardViewModel, val accId: String?) {
    suspend operator fun invoke() {
        try {
            val resp = viewModel.apiService.getUserGameBindInfo(accId).await()
            val data = Resource(Status.SUCCESS, resp.data, null)
            accIdLivaData.value = data
        } catch (e: Exception) {
            val msg = e.message ?: ""
            val data = Resource<Any>(Status.ERROR, null, msg, -1)
            accIdLivaData.value = data
        }
    }

}
