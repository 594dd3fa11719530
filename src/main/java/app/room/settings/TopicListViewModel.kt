/*
 * Holds the paging, keyword, topic and selection state for a topic's user list. It fetches one
 * page of the follow list into a new LiveData on each call.
 */
package app.room.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.model.Resource
import app.repository.TopicRepository
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FollowListInfo
import com.netease.gamechat.model.Page
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.model.UserInfo
import kotlinx.coroutines.launch

class TopicListViewModel(val context: Context, val apiService: ApiService, val topicRepository: TopicRepository) : BaseViewModel() {
    /**
     * Starts at index 1 with 15 users per page. collectPage uses the page it is given, not this
     * field.
     */
    var page = Page(cursor = null, index = 1, size = 15)
    var keyword: String? = null
    var topicInfo: TopicInfo? = null
    var users: MutableList<UserInfo> = mutableListOf()
    var selectedUsers: MutableList<UserInfo> = mutableListOf()

    /**
     * One page of the followers and followed users (type 0).
     */
    fun collectPage(page: Page): LiveData<Resource<FollowListInfo>> {
        // A new LiveData per call means each caller observes only the page it asked for.
        // FetchFollowListCoroutine fills it from the view model's scope.
        val result = MutableLiveData<Resource<FollowListInfo>>()
        scope.launch { FetchFollowListCoroutine(result, this@TopicListViewModel, page)() }
        return result
    }
}
