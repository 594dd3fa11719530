package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

/**
 * Follows [userId] from the search list; failures report code -1. Sets the value directly, so it
 * runs on the main thread.
 */
suspend fun followUser(liveData: MutableLiveData<Resource<Any?>>, viewModel: ServiceViewModel, userId: String) {
    liveData.value = try {
        Resource(Status.SUCCESS, viewModel.apiService.followUser(userId).await().data, null)
    } catch (e: Exception) {
        Resource(Status.ERROR, null, e.message ?: "", -1)
    }
}
