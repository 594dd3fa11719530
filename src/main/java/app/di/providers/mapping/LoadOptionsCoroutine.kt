package app.di.providers.mapping

import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.Option

suspend fun loadOptions(
    result: t0.o.n<Resource<Any>>,
    viewModel: TopicViewModel2,
    topicId: String,
    options: List<Option>?
) {
    // The value is built inside the try; posting it happens outside.
    result.m(try {
        val params = options.optionsToParams()
        Resource(Status.SUCCESS,
            viewModel.apiService.fetchOptions(topicId, params, null, page = 1).await().data, null)
    } catch (e: Exception) {
        // Any exception, including a failed await, is posted as an ERROR with code -1 instead of
        // being rethrown.
        Resource(Status.ERROR, null, e.message ?: "", -1)
    })
}
