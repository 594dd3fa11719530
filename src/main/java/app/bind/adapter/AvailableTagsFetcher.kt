/*
 * Fetches the tag groups available to one user from the view model's API service, then stores a
 * success or error Resource in the given LiveData.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.AvailableTagGroupInfo

class AvailableTagsFetcher(
    private val liveData: MutableLiveData<Resource<List<AvailableTagGroupInfo>>>,
    private val viewModel: UserViewModel,
    private val userId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Assigning value must happen on the main thread, so this must be invoked from a
        // main-thread coroutine.
        liveData.value = try {
            val operatorResponse = viewModel.apiService.getAvailableUserTags(
                userId,
                null
            ).await()
            Resource(Status.SUCCESS, operatorResponse.data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, (e.message ?: ""),-1)
        }
    }
}
