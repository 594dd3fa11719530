/*
 * Kicks a user from a room through the API and then through the chat-room SDK, and publishes the
 * outcome as a Resource in the given LiveData.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import com.netease.gamechat.model.UserInfo

class KickRoomAction(
    private val liveData: MutableLiveData<Resource<Any?>>,
    private val owner: UserCardViewModel,
    private val roomId: String,
    private val targetUser: UserInfo,
    private val accountId: String
) {
    suspend operator fun invoke() {
        try {
            val result = owner.apiService.kickRoom(roomId, targetUser.id).await()
            // Runs only after the API call succeeds; if the SDK kick throws, the catch posts an
            // error instead of success.
            owner.kickMember(accountId, targetUser.accId)
            liveData.value = Resource.success(result.data)
            return
        } catch (t: Exception) {
            liveData.value = Resource.error(t.message ?: "", null)
        }
    }
}
