/*
 * Fetches one page of the follow list. The Page is serialized to a JSON token and sent with the
 * page size to getFollowList, and the data or failure is stored in the LiveData as a Resource.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FollowListInfo
import com.netease.gamechat.model.Page

class FollowListFetchCoroutine(
    private val result: MutableLiveData<Resource<FollowListInfo>>,
    private val request: UserListViewModel,
    private val page: Page,
    private val pageSize: Int,
) {
    suspend operator fun invoke() {
        result.value = try {
            // A null token is thrown as an exception, so it ends in the same ERROR branch as a
            // failed request.
            val token = ApiService.toJson(page) ?: throw Exception("generate page fail")
            val response = request.apiService.getFollowList(pageSize, token).await()
            Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
    }
}
