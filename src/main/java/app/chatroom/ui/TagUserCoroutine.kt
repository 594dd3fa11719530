/*
 * Tags a user with a tag id on the server and posts the response data as SUCCESS, or ERROR with
 * code -1 when the call throws.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

suspend fun UserCardViewModel.tagUserCoroutine(liveData: MutableLiveData<Resource<Any>>,
                                               tagId: String, uuid: List<Any>, userId: String
) {
    // Both branches yield a Resource, so the single assignment below runs exactly once.
    val resource: Resource<Any> = try {
        val jsonResponse = apiService.taggingUser(userId, tagId).await()
        Resource(Status.SUCCESS, jsonResponse.data, null)
    } catch (e: Exception) {
        Resource(Status.ERROR, null, e.message ?: "", -1)
    }
    liveData.value = resource
}
