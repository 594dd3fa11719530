package app.room.topic

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.TopicInfo

class TopicsChangedObserver(val panel: RoomOptionalsFragment) :
    Observer<Resource<List<TopicInfo>>> {
    override fun onChanged(resource: Resource<List<TopicInfo>>?) {
        // Null resources are skipped; only success results reach TopicSelectedCallback, which
        // binds to the panel.
        resource?.handleResult(
            onSuccess = TopicSelectedCallback(
                this
            )
        )
    }
}
