/*
 * Loads a user's tags by accId and publishes either SUCCESS with the list or ERROR with the
 * exception message and code -1 to the given LiveData.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.UserTag

internal class UserTagsLoader(
    private val resultLiveData: MutableLiveData<Resource<List<UserTag>>>,
    private val repository: UserCardViewModel,
    private val accId: String
) {
    suspend operator fun invoke() {
        val data = try {
            val tagList = repository.apiService
                .getUserTags(accId)
                .await()
                .data
            Resource(Status.SUCCESS, tagList, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        // This is set through value rather than postValue, so invoke must run on the main thread.
        resultLiveData.value = data
    }
}
