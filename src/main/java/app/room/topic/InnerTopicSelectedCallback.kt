package app.room.topic

import com.netease.gamechat.model.TopicInfo

class InnerTopicSelectedCallback(private val owner: TopicsChangedObserver) :
    (TopicInfo) -> Unit {
    override fun invoke(it: TopicInfo) {
        // Binds the topic to the panel held by the owning TopicsChangedObserver.
        owner.panel.bindTopic(it)
    }
}
