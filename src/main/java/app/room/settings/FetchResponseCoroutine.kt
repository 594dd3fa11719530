package app.room.settings

import app.model.Resource
import app.model.Status
import t0.o.n_2

suspend fun fetchResponse(
    liveData: n_2<Resource<Any?>>,
    viewModel: ChatViewModel,
    nextIndex: String,
) {
    val data: Resource<Any?> = try {
        val response = viewModel.apiService.followUser(nextIndex).await()
        Resource(Status.SUCCESS, response.data, null)
    } catch (exception: Exception) {
        // Unlike fetchUserInfo, failures aren't logged; a missing message becomes an empty string,
        // code -1.
        val message = exception.message ?: ""
        Resource(Status.ERROR, null, message, -1)
    }
    liveData.m(data)
}
