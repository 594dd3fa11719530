package app.bind.adapter

import app.model.Resource
import app.model.Status
import androidx.lifecycle.MutableLiveData

/**
 * 取关用户Action
 */
class UnfollowUserAction(
        val resultLiveData: MutableLiveData<Resource<Any?>>,
        val repository: UserProfileViewModel,
        val followedUserId: String
) {
    suspend fun execute() {
        val result: Resource<Any?> = try {
            val response = repository.apiService.unfollowUser(followedUserId).await()
            // followStatus is reset only after the request succeeds, so a failure leaves the
            // cached user info unchanged.
            repository.getUserInfo().followStatus = 0
            Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        resultLiveData.value = result
    }
}
