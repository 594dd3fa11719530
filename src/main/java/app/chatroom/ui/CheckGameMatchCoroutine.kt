/*
 * Fetches whether the room has a game match and posts it as a Boolean SUCCESS, or an ERROR with
 * code -1 when the call throws.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

suspend fun ChatRoomViewModel.checkGameMatchCoroutine(roomId: String, liveData: MutableLiveData<Resource<Boolean>>) {
    try {
        val remoteMatch = apiService.checkGameMatch(roomId).await().data
        // A null body posts nothing, so observers get no update.
        if (remoteMatch != null) {
            val boolean = remoteMatch.isMatch == 1
            liveData.value = Resource(Status.SUCCESS, boolean, null)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        liveData.value = Resource(Status.ERROR, null, e.message ?: "", -1)
    }
}
