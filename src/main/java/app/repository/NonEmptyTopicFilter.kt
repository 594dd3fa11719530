/*
 * Keeps only topics with a non-empty id and always marks the result SUCCESS, whatever the input
 * status. A null list stays null, and the message is dropped.
 */
package app.repository

import android.text.TextUtils
import androidx.arch.core.util.Function
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.TopicInfo

object NonEmptyTopicFilter : Function<Resource<List<TopicInfo>>, Resource<List<TopicInfo>>> {
    override fun apply(resource: Resource<List<TopicInfo>>): Resource<List<TopicInfo>> {
        val data = resource.data?.filter { x -> !TextUtils.isEmpty(x.id) }
        return Resource(Status.SUCCESS, data, null)
    }
}
