package app.repository

import androidx.arch.core.util.Function
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.TopicInfo

class TopicNameMapper(val name: String) : Function<Any?, Any> {
    override fun apply(input: Any?): Any {
        val resource = input as Resource<List<TopicInfo>>
        val data = resource.data?.filter { x -> x.id == name }?.map { x -> x.conditions }
        // Gives the conditions of the first topic whose id equals name, or an empty list when none
        // match, always as SUCCESS.
        return Resource<Any>(
            Status.SUCCESS, if (data.isNullOrEmpty()) emptyList<Any>() else data[0], null
        )
    }
}
