/*
 * A suspending block that follows a user through the view model's API service and publishes the
 * outcome to a LiveData. A completed call yields SUCCESS with the response data. Any exception
 * yields ERROR with the exception message, or an empty string, and code -1.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import kotlinx.coroutines.CoroutineScope

class FetchUserCoroutine(
    private val liveData: MutableLiveData<Resource<Any>>,
    private val viewModel: UserProfileViewModel,
    private val userId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resource = try {
            val apiResponse = viewModel.apiService.followUser(userId).await()
            // isFollowed is set to 1 only after the follow succeeds; a failure leaves it unchanged.
            viewModel.userInfo.isFollowed = 1
            Resource(Status.SUCCESS, apiResponse.data, null)
        } catch (exception: Exception) {
            Resource(Status.ERROR, null, exception.message ?: "", -1)
        }
        // LiveData.value must be set on the main thread, so this block has to run in a main-thread
        // scope.
        liveData.value = resource
    }
}
