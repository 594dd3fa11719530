/*
 * Observes a single-topic resource, and on success binds the topic to the panel through
 * TopicSelectedCallback. A null resource is ignored.
 */
package app.room.topic

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.TopicInfo

class TopicsChangedObserver(val panel: RoomOptionalsFragment) :
    Observer<Resource<TopicInfo>> {
    override fun onChanged(resource: Resource<TopicInfo>?) {
        resource?.handleResult(
            onSuccess = TopicSelectedCallback(
                this
            )
        )
    }
}
