/*
 * Suspend function object that awaits viewModel.apiService.getRoomConditions for roomId and writes
 * the outcome to the given LiveData.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.RoomSettingCondition
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends to load room conditions.
 */
internal class RoomConditionsLoader(
    private val result: MutableLiveData<Resource<List<RoomSettingCondition>>>,
    private val viewModel: TopicRoomViewModel,
    private val roomId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val roomConditionsResp = viewModel.apiService
                .getRoomConditions(roomId)
                .await()
            // result.value is set directly, which needs the coroutine to resume on the main
            // thread.
            result.value = Resource(Status.SUCCESS, roomConditionsResp.data, null)
        } catch (throwable: Exception) {
            // Any Exception, including a failed await, becomes ERROR with the message, or an empty
            // string when it has none.
            result.value = Resource(Status.ERROR, null, throwable.message ?: "", -1)
        }
    }
}
