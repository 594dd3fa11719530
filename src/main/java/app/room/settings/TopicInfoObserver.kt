/*
 * Turns a successful topic result into a room-detail result. It loads the room for the topic's id,
 * then fetches the first page of the follow list and sets the room's selected flag to whether that
 * page has any users. The outcome is written to resultLiveData, and statuses other than success
 * are ignored.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Page
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.model.TopicInfo
import kotlinx.coroutines.launch

class TopicInfoObserver(
    private val viewModel: RecentContactsViewModel,
    private val resultLiveData: MutableLiveData<Resource<RoomDetail>>
) : Observer<Resource<TopicInfo>> {

    override fun onChanged(result: Resource<TopicInfo>) {
        when (result.status) {
            Status.SUCCESS -> {
                val topic = result.data
                if (topic != null) {
                    viewModel.scope.launch {
                        var currentRoom: RoomDetail? = null
                        try {
                            val roomResponse = viewModel.apiService.getRoomDetail(topic.id).await()
                            currentRoom = roomResponse.data?.room
                            // Ten entries are enough to tell whether the list is empty.
                            val page = Page(cursor = null, index = 0, size = 10)
                            val pageParam = ApiService.toJson(page)
                            val response = viewModel.apiService.getFollowList(0, pageParam ?: "").await()
                            // Null response data or a null users list counts as empty, so selected
                            // becomes false.
                            currentRoom?.selected = !response.data?.users.isNullOrEmpty()
                            // A response without a room still reports SUCCESS, with null data.
                            resultLiveData.value = Resource(Status.SUCCESS, currentRoom, null)
                            return@launch
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // If the room loaded before the failure, for example when the
                            // follow-list call throws, it is still reported as success with its
                            // loaded selected value. Only a failed room lookup becomes an ERROR
                            // with code -1.
                            if (currentRoom != null) {
                                resultLiveData.value = Resource(Status.SUCCESS, currentRoom, null)
                            } else {
                                resultLiveData.value =
                                    Resource(Status.ERROR, null, e.message ?: "", -1)
                            }
                            return@launch
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
