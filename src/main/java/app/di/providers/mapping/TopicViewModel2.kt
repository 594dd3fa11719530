package app.di.providers.mapping

import androidx.fragment.app.Fragment
import app.base.BaseViewModel
import app.repository.TopicRepository
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.TopicInfo
import kotlinx.coroutines.Job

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
}
