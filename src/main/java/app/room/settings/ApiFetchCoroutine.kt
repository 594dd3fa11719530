/*
 * Calls followUser with the page key through the view model's API service and stores the outcome
 * in the given LiveData as a success or error Resource.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

class ApiFetchCoroutine(
    private val result: MutableLiveData<Resource<Any?>>,
    private val request: ServiceViewModel,
    private val pageKey: String,
) {
    suspend operator fun invoke() {
        // Setting value directly requires the main thread, so invoke must run in a main-thread
        // coroutine.
        result.value = try {
            val response = request.apiService.followUser(pageKey).await()
            Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
    }
}
