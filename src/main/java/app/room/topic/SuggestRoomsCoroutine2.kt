package app.room.topic

import com.netease.gamechat.api.ApiService
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.Page
import com.netease.gamechat.model.RoomOption

class SuggestRoomsCoroutine2(
        private val viewModel: SuggestRoomsViewModel,
        private val roomLiveData: MutableLiveData<Resource<List<RoomOption>>>,
        private val topicId: String
) {

    suspend fun invoke() {
        try {
            val params = ApiService.toJson(Page(viewModel.lastRoomId, viewModel.pageIndex, 20))!!
            val response = viewModel.apiService
                    .getSuggestRoomList(topicId, params, ApiService.toJson(viewModel.topicRepository.getTopic(topicId)))
                    .await()
            val roomList  = response.data
            viewModel.lastRoomId = roomList?.page?.cursor
            viewModel.pageIndex++
            roomLiveData.m(Resource(Status.SUCCESS, roomList?.rooms, null))
        } catch (t: Exception) {
            t.printStackTrace()
            roomLiveData.m(Resource(Status.ERROR, null, t.message ?: "", -1))
        }
    }
}
