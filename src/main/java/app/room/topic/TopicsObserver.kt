/*
 * Hands each successful topic list to TopicListRenderer. It needs a non-null resource, because !!
 * throws on null.
 */
package app.room.topic

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.TopicInfo

class TopicsObserver(val fragment: ChooseTopicFragment) : Observer<Resource<List<TopicInfo>>> {
    override fun onChanged(resource: Resource<List<TopicInfo>>?) {
        resource!!.handleResult(onSuccess = TopicListRenderer(this))
    }
}
