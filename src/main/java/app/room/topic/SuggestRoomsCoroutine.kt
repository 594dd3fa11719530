/*
 * Coroutine body that fetches suggested rooms for a topic, sending a page request and the topic's
 * stored options as JSON. It posts the room list or an error to the given LiveData. On success it
 * records the returned cursor and increments the view model's page index.
 */
package app.room.topic

import com.netease.gamechat.api.ApiService
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.Page
import com.netease.gamechat.model.Room
import kotlinx.coroutines.CoroutineScope

class SuggestRoomsCoroutine(
    private val liveData: MutableLiveData<Resource<List<Room>?>>,
    private val viewModel: SuggestRoomsViewModel,
    private val topicId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = try {
            // Each call requests index 0 with a null cursor and size 20, the same 20 that the list
            // observer treats as a full page.
            val response = viewModel.apiService.getSuggestRoomList(
                topicId,
                ApiService.toJson(
                    Page(
                        cursor = null,
                        index = 0,
                        size = 20
                    )
                )!!,
                ApiService.toJson(viewModel.topicRepository.getOptions(topicId))
            ).await()
            val relist = response.data
            // The stored cursor becomes null when the response data or its page is missing.
            viewModel.lastRoomId = relist?.page?.cursor
            viewModel.pageIndex++
            Resource(
                Status.SUCCESS,
                relist?.rooms,
                message = null
            )
        } catch (e: Exception) {
            e.printStackTrace()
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
