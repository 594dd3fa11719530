/*
 * Binds a topic delivered on success to the owning observer's panel.
 */
package app.room.topic

import com.netease.gamechat.model.TopicInfo

class TopicSelectedCallback(private val observer: TopicsChangedObserver) :
    (TopicInfo) -> Unit {
    override fun invoke(it: TopicInfo) {
        observer.panel.bindTopic(it)
    }
}
