package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.message.ChatActivity
import kotlinx.coroutines.launch

/**
 * A game picked from the chat's game list: the user's own room of that topic is fetched (made on
 * first use), then RoomEnterObserver invites the partner and joins it.
 */
class TopicSelectHandler(private val activity: ChatActivity) : (TopicInfo) -> Unit {
    override fun invoke(topic: TopicInfo) {
        val viewModel = activity.viewModel
        val result = MutableLiveData<Resource<RoomInfo>>()
        result.value = Resource(Status.LOADING, null, null)
        viewModel.scope.launch {
            result.value = try {
                Resource(Status.SUCCESS, viewModel.apiService.getRoomDetail(topic.id).await().data, null)
            } catch (e: Exception) {
                Resource(Status.ERROR, null, e.message ?: "", -1)
            }
        }
        result.observe(activity, RoomEnterObserver<Resource<RoomInfo>>(activity, topic))
    }
}
