package app.room.topic

import app.base.BaseViewModel
import app.repository.TopicRepository
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.TopicInfo

class TopicOptionsViewModel(
    val apiService: ApiService,
    val topicRepository: TopicRepository
) : BaseViewModel() {

    /**
     * Cached topic state; each field stays null until a caller sets it.
     */
    var topicName: String? = null

    var topicInfo: TopicInfo? = null

    var options: List<Option>? = null
}
