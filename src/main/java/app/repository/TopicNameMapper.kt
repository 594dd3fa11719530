/*
 * Returns, as SUCCESS, the conditions of the topic whose id equals name, whatever the input
 * status.
 */
package app.repository

import androidx.arch.core.util.Function
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.Condition
import com.netease.gamechat.model.TopicInfo

class TopicNameMapper(val name: String) : Function<Resource<List<TopicInfo>>, Resource<List<Condition>>> {
    override fun apply(resource: Resource<List<TopicInfo>>): Resource<List<Condition>> {
        val data = resource.data?.filter { x -> x.id == name }?.map { x -> x.conditions }
        // With several matches, only the first one's conditions are used; no match or null data
        // gives an empty list.
        return Resource(
            Status.SUCCESS, if (data.isNullOrEmpty()) emptyList() else data[0], null
        )
    }
}
