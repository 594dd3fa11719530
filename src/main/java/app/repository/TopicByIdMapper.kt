package app.repository

import androidx.arch.core.util.Function
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.TopicInfo

class TopicByIdMapper(private val topicId: String) :
    Function<Resource<List<TopicInfo>>, Resource<TopicInfo>> {
    override fun apply(input: Resource<List<TopicInfo>>): Resource<TopicInfo> {
        // Null data, an empty list or an ERROR input all become LOADING, so callers only ever see
        // LOADING or SUCCESS.
        val data = input.data?.filter {
            it.id == topicId
        }
        // Until the topic shows up in the list, report it as still loading
        return if (data.isNullOrEmpty()) {
            Resource(Status.LOADING, null, null)
        } else {
            // If several topics share the id, the first one wins.
            Resource(Status.SUCCESS, data[0], null)
        }
    }
}
