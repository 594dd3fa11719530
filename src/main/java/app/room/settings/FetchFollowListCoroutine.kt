/*
 * Loads one page of the follow list and publishes the outcome to the LiveData. The page is
 * serialized with ApiService.toJson and passed to getFollowList with 0 as its first argument, and
 * the awaited data is wrapped as a success.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FollowListInfo
import com.netease.gamechat.model.Page

class FetchFollowListCoroutine(
    private val liveData: MutableLiveData<Resource<FollowListInfo>>,
    private val repository: TopicListViewModel,
    private val page: Page?
) {
    suspend operator fun invoke() {
        // Any exception, including a null serialized page, becomes an error resource carrying its
        // message, or an empty string when it has none.
        liveData.value = try {
            val apiServicePage = ApiService.toJson(page) ?: throw Exception("generate page fail")
            val followList = repository.apiService.getFollowList(0, apiServicePage)
            Resource.success(followList.await().data)
        } catch (e: Exception) {
            Resource.error(e.message ?: "")
        }
    }
}
