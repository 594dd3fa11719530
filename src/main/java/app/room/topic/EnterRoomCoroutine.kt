/*
 * Coroutine body that asks the API to enter a room and posts exactly one resource to the given
 * LiveData: SUCCESS with the room info, or ERROR with a code. Business errors keep their server
 * code and other exceptions get -1. Code 5009 triggers a second request for the room's info, so
 * the observer can offer to bind an account.
 */
package app.room.topic

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.BusinessErrorException
import com.netease.gamechat.model.RoomInfo
import kotlinx.coroutines.CoroutineScope

class EnterRoomCoroutine(
    private val liveData: MutableLiveData<Resource<RoomInfo>>,
    private val viewModel: SuggestRoomsViewModel,
    private val roomId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = try {
            val response = viewModel.apiService.enterRoom(roomId).await()
            Resource(
                Status.SUCCESS,
                response.data,
                message = null
            )
        } catch (e: Exception) {
            if (e is BusinessErrorException) {
                if (e.errorCode == 5009) {
                    // Entering needs a bound account: load the room info for the bind dialog
                    val code = e.errorCode
                    // If this lookup also fails, the error still goes out with code 5009 but with
                    // null data, and the observer then returns without showing its bind dialog.
                    try {
                        val response =
                            viewModel.apiService.roomInfo(roomId).await()
                        Resource(
                            Status.ERROR,
                            response.data,
                            message = e.message.orEmpty(),
                            code = code
                        )
                    } catch (infoError: Exception) {
                        Resource(
                            Status.ERROR,
                            null,
                            message = e.message.orEmpty(),
                            code = code
                        )
                    }
                } else {
                    Resource(
                        Status.ERROR,
                        data = null,
                        message = e.message.orEmpty(),
                        code = e.errorCode
                    )
                }
            } else {
                // Failures that are not business errors carry no server code, so -1 marks them,
                // and a null message falls back to an empty string.
                Resource(
                    Status.ERROR,
                    data = null,
                    message = e.message.orEmpty(),
                    code = -1
                )
            }
        }
        liveData.postValue(state)
    }
}
