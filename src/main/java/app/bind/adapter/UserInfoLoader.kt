/*
 * Fetches one user's info from the view model's API service and posts it to the given LiveData, as
 * a SUCCESS resource with the response data or an ERROR resource with the exception message.
 */
package app.bind.adapter

import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.UserInfo
import androidx.lifecycle.MutableLiveData

/**
 * 用户信息加载执行器。
 */
class UserInfoLoader(
    private val liveData: MutableLiveData<Resource<UserInfo>>,
    private val repository: UserProfileViewModel,
    private val userId: String,
) {
    suspend fun load() {
        val result: Resource<UserInfo> = try {
            Resource(Status.SUCCESS, repository.apiService.getUserInfo(userId).await().data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        liveData.value = result
    }
}
