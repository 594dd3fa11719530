/*
 * View model for a topic's option screen: it holds the topic's name, info and options for its
 * views, and starts room creation on its scope.
 */
package app.room.topic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.model.Resource
import app.repository.TopicRepository
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.model.TopicInfo
import kotlinx.coroutines.launch

class TopicOptionsViewModel(
    val apiService: ApiService,
    val topicRepository: TopicRepository
) : BaseViewModel() {

    var topicName: String? = null

    var topicInfo: TopicInfo? = null

    var options: List<Option>? = null

    /**
     * Creates the room; the one result is SUCCESS with the new room, or ERROR.
     */
    fun createRoom(topicId: String, options: List<Option>, roomName: String): LiveData<Resource<RoomInfo>> {
        val result = MutableLiveData<Resource<RoomInfo>>()
        // A fresh LiveData per call means each observer sees only this request's result, which the
        // coroutine posts once.
        scope.launch(block = CreateRoomCoroutine(result, this, topicId, options, roomName))
        return result
    }
}
