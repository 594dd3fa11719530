/*
 * Fetches the first page of options for a topic, with the options sent as JSON params, and sets
 * result to SUCCESS with the returned data or to ERROR with the message and code -1.
 */
package app.di.providers.mapping

import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.Option
import androidx.lifecycle.MutableLiveData

suspend fun loadOptions(
    result: MutableLiveData<Resource<Any>>,
    viewModel: TopicViewModel2,
    topicId: String,
    options: List<Option>?
) {
    // The value is built inside the try; posting it happens outside.
    result.value = try {
        val params = options.optionsToParams()
        Resource(Status.SUCCESS,
            viewModel.apiService.fetchOptions(topicId, params, null, page = 1).await().data, null)
    } catch (e: Exception) {
        // A null exception message becomes an empty string.
        Resource(Status.ERROR, null, e.message ?: "", -1)
    }
}
