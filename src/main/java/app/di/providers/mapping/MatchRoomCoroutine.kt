/*
 * Asks the API to match a room for a topic, with the options sent as JSON params. On success it
 * sets result to SUCCESS holding the room, and on failure to ERROR with the message and code -1.
 */
package app.di.providers.mapping

import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.BusinessErrorException
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomInfo
import androidx.lifecycle.MutableLiveData

suspend fun matchRoom(
    result: MutableLiveData<Resource<RoomInfo>>,
    viewModel: TopicViewModel2,
    topicId: String,
    options: List<Option>?,
    onRoomFull: () -> Unit
) {
    try {
        val params = options.optionsToParams()
        val room = viewModel.apiService.matchRoom(topicId, params).await().data
        result.value = Resource(Status.SUCCESS, room, null)
    } catch (e: BusinessErrorException) {
        // Business error 5005 (room full) only calls onRoomFull, leaving result without a value.
        if (e.errorCode == 5005) {
            onRoomFull()
        } else {
            result.value = Resource(Status.ERROR, null, e.message ?: "", -1)
        }
    } catch (e: Exception) {
        result.value = Resource(Status.ERROR, null, e.message ?: "", -1)
    }
}
