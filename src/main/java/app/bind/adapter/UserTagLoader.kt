/*
 * Fetches the tag list for one user and posts it to the given LiveData as SUCCESS, or as ERROR
 * carrying the exception message. Because value is set directly, the coroutine must resume on the
 * main thread.
 */
package app.bind.adapter

import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.UserTag
import androidx.lifecycle.MutableLiveData

/**
 * 用户标签加载执行器。
 */
class UserTagLoader(
    private val liveData: MutableLiveData<Resource<List<UserTag>>>,
    private val repository: UserProfileViewModel,
    private val userId: String,
) {
    suspend fun load() {
        val result: Resource<List<UserTag>> = try {
            Resource(Status.SUCCESS, repository.apiService.getUserTags(userId).await().data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        liveData.value = result
    }
}
