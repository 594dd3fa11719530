package app.room.topic

import com.netease.gamechat.api.ApiService
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

/**
 * Creates a room from the given fields and posts SUCCESS with the response data, or ERROR.
 */
class CreateRoomCoroutine(
    private val liveData: MutableLiveData<Resource<Any?>>,
    private val viewModel: TopicOptionsViewModel,
    private val tags: List<String>,
    private val roomName: String,
    private val description: String
) {
    suspend fun run() {
        val state = try {
            // Tags are sent as a JSON string, or an empty string when toJson gives null.
            val response = viewModel.apiService.createRoom(
                roomName,
                ApiService.toJson(tags).orEmpty(),
                description
            ).await()
            Resource(
                Status.SUCCESS,
                response.data,
                message = null
            )
        } catch (e: Exception) {
            // Every failure, business errors included, gets code -1 here.
            Resource(
                Status.ERROR,
                data = null,
                message = e.message.orEmpty(),
                code = -1
            )
        }
        liveData.postValue(state)
    }
}
