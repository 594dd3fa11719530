/*
 * Calls followUser on the view model's API service and awaits the reply. It posts the reply's
 * data, or an error with code -1, to the given LiveData.
 */
package app.room.settings

import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.ApiService
import androidx.lifecycle.MutableLiveData

suspend fun fetchResponse(
    liveData: MutableLiveData<Resource<Any?>>,
    viewModel: ChatViewModel,
    nextIndex: String,
) {
    val data: Resource<Any?> = try {
        val response = viewModel.apiService.followUser(nextIndex).await()
        Resource(Status.SUCCESS, response.data, null)
    } catch (exception: Exception) {
        // A null exception message becomes an empty string.
        val message = exception.message ?: ""
        Resource(Status.ERROR, null, message, -1)
    }
    liveData.value = data
}
