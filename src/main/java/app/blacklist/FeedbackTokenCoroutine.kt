package app.blacklist

import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.FeedbackToken
import t0.o.n

suspend fun feedbackTokenCoroutine(
    liveData: n<Resource<FeedbackToken>>,
    apiHolder: ApiHolder
) {
    try {
        val response = apiHolder.apiService.getFeedbackToken().await()
        liveData.m(Resource(Status.SUCCESS, response.data, null))
    } catch (e: Exception) {
        e.printStackTrace()
        // toString() turns a null message into the text "null", not an empty string.
        liveData.m(Resource(Status.ERROR, null, e.message.toString(), -1))
    }
}
