/*
 * Requests the current user's follow counts from the view model's API service, then stores a
 * success Resource with the data, or an error Resource, in the given LiveData.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.FollowNumInfo

class FollowNumFetcher(
    private val liveData: MutableLiveData<Resource<FollowNumInfo>>,
    private val viewModel: UserProfileViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        liveData.value = try {
            val operatorResponse = viewModel.apiService.getFollowNum(
            ).await()
            Resource(Status.SUCCESS, operatorResponse.data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, (e.message ?: ""),-1)
        }
    }
}
