/*
 * Loads a user card through the view model's API service and publishes a success or error
 * Resource.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

class UserCardLoadCoroutine(val accIdLivaData: MutableLiveData<Resource<Any>>, val viewModel: UserCardViewModel, val accId: String?) {
    suspend operator fun invoke() {
        try {
            val resp = viewModel.apiService.getUserCard(accId).await()
            // Status is set to 1 only after the call succeeds and before observers receive the
            // value; on failure it is left unchanged.
            viewModel.userInfo.status = 1
            val data = Resource(Status.SUCCESS, resp.data, null)
            accIdLivaData.value = data
        } catch (e: Exception) {
            val msg = e.message ?: ""
            val data = Resource<Any>(Status.ERROR, null, msg, -1)
            accIdLivaData.value = data
        }
    }
}
