/*
 * Loads one page of suggested rooms for a topic and posts it to roomLiveData. It advances the view
 * model's paging state only when the request succeeds.
 */
package app.room.topic

import com.netease.gamechat.api.ApiService
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.Page
import com.netease.gamechat.model.Room
import kotlinx.coroutines.CoroutineScope

class SuggestRoomsCoroutine2(
        private val roomLiveData: MutableLiveData<Resource<List<Room>?>>,
        private val viewModel: SuggestRoomsViewModel,
        private val topicId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Each request asks for 20 rooms, starting from the saved cursor and page index. An
            // exception anywhere here skips the updates below, so a retry repeats the same page.
            val params = ApiService.toJson(Page(viewModel.lastRoomId, viewModel.pageIndex, 20))!!
            val response = viewModel.apiService
                    .getSuggestRoomList(topicId, params, ApiService.toJson(viewModel.topicRepository.getOptions(topicId)))
                    .await()
            val roomList  = response.data
            viewModel.lastRoomId = roomList?.page?.cursor
            viewModel.pageIndex++
            roomLiveData.value = Resource(Status.SUCCESS, roomList?.rooms, null)
        } catch (t: Exception) {
            t.printStackTrace()
            roomLiveData.value = Resource(Status.ERROR, null, t.message ?: "", -1)
        }
    }
}
