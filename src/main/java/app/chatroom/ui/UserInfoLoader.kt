/*
 * Fetches one user's profile by accId, caches it and publishes a Resource to the given LiveData. A
 * failed JSON dump of the one-element id list, a missing body or data, or an empty users list all
 * end as an ERROR Resource with code -1.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.UserInfo
import app.jalnolia.UserInfoCache
import com.netease.gamechat.api.ApiService

internal class UserInfoLoader(
    private val liveData: MutableLiveData<Resource<UserInfo>>,
    private val repository: UserCardViewModel,
    private val accId: String
) {
    suspend operator fun invoke() {
        val data = try {
            val json = ApiService.toJson(listOf(accId))
                ?: throw Exception("dump list accid error")
            val userInfoList = repository.apiService
                .jalnoliaUserInfoList(json)
                .await().body()?.data
                ?: throw Exception("get user info error")

            UserInfoCache.putUserInfo(accId, userInfoList.users[0])
            Resource(Status.SUCCESS, userInfoList.users[0], null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        liveData.value = data
    }
}
