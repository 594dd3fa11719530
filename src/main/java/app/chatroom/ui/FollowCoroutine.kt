/*
 * Fetches one page of followed users for a room, keeps the manager's shared id list in step with
 * the pages loaded, and publishes either the page or an error to the LiveData.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.FollowResult

class FollowCoroutine(
    val accIdLivaData: MutableLiveData<Resource<FollowResult>>,
    val manager: RoomMemberManager,
    val roomId: String,
    val pageToken: String?
) {
    suspend operator fun invoke() {
        try {
            // If this call throws, the id list is left as it was, so it keeps whatever the earlier
            // pages added.
            val resp = manager.apiService.follow(roomId,pageToken).await()
            // The first page (no pageToken) starts the ids afresh; later pages add to them.
            if (pageToken.isNullOrBlank()) {
                manager.memberAccIds.clear()
            }
            resp.data?.users?.let { users ->
                for (u in users) {
                    manager.memberAccIds.add(u.id)
                }
            }
            val data = Resource(Status.SUCCESS, resp.data, null)
            accIdLivaData.value = data
        } catch (e: Exception) {
            val msg = e.message ?: ""
            val data = Resource<FollowResult>(Status.ERROR, null, msg, -1)
            accIdLivaData.value = data
        }
    }
}
