/*
 * Looks up the user's game account for a topic's game and publishes the outcome to the observer's
 * resultLiveData.
 */
package app.chatroom.ui

import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.TopicInfo

class UserGameAccountCoroutine(private val info: TopicInfo, private val owner: TopicStatusObserver<*>) {

    suspend fun invoke() {
        try {
            val response = owner.viewModel.apiService.getUserGameAccount(info.gameCode ?: "").await()
            // SUCCESS carries true when the response has no data and false otherwise. A thrown
            // exception yields ERROR with code -1.
            if (response.data == null) {
                owner.resultLiveData.value = Resource(Status.SUCCESS, true, null)
            } else {
                owner.resultLiveData.value = Resource(Status.SUCCESS, false, null)
            }
        } catch (t: Exception) {
            t.printStackTrace()
            owner.resultLiveData.value = Resource(Status.ERROR, null, t.message ?: "", -1)
        }
    }
}
