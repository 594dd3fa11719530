package app.di.providers.mapping

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.base.BaseViewModel
import app.repository.TopicRepository
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.model.TopicInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TopicViewModel2(
    val apiService: ApiService,
    val topicRepository: TopicRepository
) : BaseViewModel() {
    /**
     * TopicSelectAction reads topic; while it is null, the optionals panel gets no preset topic.
     */
    var topic: TopicInfo? = null
    var options: List<Option>? = null

    var fragment: Fragment? = null
    val fragments: MutableList<Fragment> = ArrayList()
    var job2: Job? = null

    /**
     * Starts matching a room for the topic and options; the job is kept in job2 so a cancel can
     * stop it. A full room (5005) calls onRoomFull and posts nothing.
     */
    fun matchRoom(topicId: String, options: List<Option>?, onRoomFull: () -> Unit): LiveData<Resource<RoomInfo>> {
        val result = MutableLiveData<Resource<RoomInfo>>()
        job2 = scope.launch { matchRoom(result, this@TopicViewModel2, topicId, options, onRoomFull) }
        return result
    }
}

/**
 * The options as the JSON the API takes, or null without options.
 */
fun List<Option>?.optionsToParams(): String? = ApiService.toJson(this)
