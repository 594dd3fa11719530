/*
 * Turns a topic resource into a resource of just its game code with the same status; an error
 * keeps its message, empty if absent.
 */
package app.chatroom.ui

import androidx.arch.core.util.Function
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.TopicInfo

object TopicStateMapper : Function<Resource<TopicInfo>, Resource<String>> {
    override fun apply(it: Resource<TopicInfo>): Resource<String> {
        return when (it.status) {
            // A success with no topic data becomes a success with a null game code.
            Status.SUCCESS -> Resource.success(it.data?.gameCode)
            Status.ERROR -> Resource.error(it.message ?: "", null)
            Status.LOADING -> Resource.loading()
        }
    }
}
