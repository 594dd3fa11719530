/*
 * Reduces a topic list to the first topic whose type is 2, always marked SUCCESS. The input status
 * and message are dropped, and a null list or no match gives null data.
 */
package app.repository

import androidx.arch.core.util.Function
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.TopicInfo

object FirstTopicMapper : Function<Resource<List<TopicInfo>>, Resource<TopicInfo>> {
    override fun apply(resource: Resource<List<TopicInfo>>): Resource<TopicInfo> {
        var data: List<TopicInfo>? =
            resource.data?.filterTo(arrayListOf<TopicInfo>()) { x -> x.type == 2 }
        if (data.isNullOrEmpty()) {
            data = null
        }
        return Resource(Status.SUCCESS, data?.get(0), null)
    }
}
