/*
 * View model holding a topic repository and two CustomStickyLiveData holders for a topic's name
 * and visibility.
 */
package app.room.topic

import app.base.BaseViewModel
import app.repository.TopicRepository
import com.netease.gamechat.util.CustomStickyLiveData

class TopicViewModel(val topicRepository: TopicRepository) : BaseViewModel() {

    val topicNameData = CustomStickyLiveData<String>()
    val topicVisibleData = CustomStickyLiveData<Boolean>()

}
