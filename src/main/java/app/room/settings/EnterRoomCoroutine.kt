/*
 * Asks the API to enter a room and publishes the outcome to a LiveData as one Resource. Success
 * carries the entered room's data. Any exception becomes an ERROR resource. For business error
 * 5009, the room info is also fetched so the error can still carry room data. Assigning value
 * directly means this must run on the main thread.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.BusinessErrorException
import com.netease.gamechat.model.RoomInfo

class EnterRoomCoroutine(
    private val callback: MutableLiveData<Resource<RoomInfo>>,
    private val repository: ChatViewModel,
    private val roomId: String
) {
    suspend operator fun invoke() {
        callback.value = try {
            val response = repository.apiService.enterRoom(roomId).await()
            Resource(Status.SUCCESS, response.data, null)
        } catch (t: Exception) {
            if (t is BusinessErrorException) {
                when (t.errorCode) {
                    // If the room-info fetch also fails, the 5009 error is reported with no data.
                    5009 -> try {
                        val response =
                            repository.apiService.roomInfo(roomId).await()
                        Resource(
                            Status.ERROR, response.data,
                            t.message ?: "", t.errorCode
                        )
                    } catch (e: Exception) {
                        Resource(Status.ERROR, null, t.message ?: "", t.errorCode)
                    }
                    else ->
                        Resource(Status.ERROR, null, t.message ?: "", t.errorCode)
                }
            } else {
                // Exceptions that are not business errors have no error code, so -1 is used.
                Resource(Status.ERROR, null, t.message ?: "",-1)
            }
        }
    }
}
