/*
 * Coroutine body that asks the API to create a room for a topic, with its chosen options and name,
 * and posts the outcome to the LiveData the view model handed out. Failures never escape: any
 * exception becomes an ERROR resource with code -1 and its message, or an empty string when the
 * message is null.
 */
package app.room.topic

import com.netease.gamechat.api.ApiService
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomInfo
import kotlinx.coroutines.CoroutineScope

class CreateRoomCoroutine(
    private val liveData: MutableLiveData<Resource<RoomInfo>>,
    private val viewModel: TopicOptionsViewModel,
    private val topicId: String,
    private val options: List<Option>,
    private val roomName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = try {
            // Options are sent as a JSON string, or an empty string when toJson gives null.
            val response = viewModel.apiService.createRoom(
                topicId,
                ApiService.toJson(options).orEmpty(),
                roomName
            ).await()
            Resource(
                Status.SUCCESS,
                response.data,
                message = null
            )
        } catch (e: Exception) {
            Resource(
                Status.ERROR,
                data = null,
                message = e.message.orEmpty(),
                code = -1
            )
        }
        // postValue lets the result be delivered from whatever dispatcher the scope runs on, and
        // observers receive it on the main thread.
        liveData.postValue(state)
    }
}
