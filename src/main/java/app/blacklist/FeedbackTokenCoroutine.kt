/*
 * Requests a feedback token and posts SUCCESS with the data or ERROR to the LiveData, on the main
 * thread. A null exception message becomes the text "null".
 */
package app.blacklist

import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.FeedbackToken
import androidx.lifecycle.MutableLiveData

suspend fun feedbackTokenCoroutine(
    liveData: MutableLiveData<Resource<FeedbackToken>>,
    apiHolder: ApiHolder
) {
    try {
        val response = apiHolder.apiService.getFeedbackToken().await()
        liveData.value = Resource(Status.SUCCESS, response.data, null)
    } catch (e: Exception) {
        e.printStackTrace()
        liveData.value = Resource(Status.ERROR, null, e.message.toString(), -1)
    }
}
