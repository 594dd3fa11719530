/*
 * Looks up one user through jalnoliaUserInfoList and posts whether that user's status equals 1. An
 * empty or missing list posts false, and any exception posts an error with code -1.
 */
package app.room.settings

import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.ApiService
import androidx.lifecycle.MutableLiveData

suspend fun fetchUserInfo(
    liveData: MutableLiveData<Resource<Boolean>>,
    viewModel: ChatViewModel,
    userId: String,
) {
    val data: Resource<Boolean> = try {
        // The single id is wrapped in a list before JSON encoding, and a null encoding is sent as
        // an empty string.
        val userIds = ApiService.toJson(arrayListOf(userId))
        val response = viewModel.apiService.jalnoliaUserInfoList(userIds ?: "").await()
        val userList = response.body()?.data
        val users = userList?.users ?: emptyList()
        if (users.isNullOrEmpty()) {
            Resource(Status.SUCCESS, false, null)
        } else {
            val userData = users[0]
            val status = userData.status == 1
            Resource(Status.SUCCESS, status, null)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        val message = exception.message ?: ""
        Resource(Status.ERROR, null, message, -1)
    }
    liveData.value = data
}
