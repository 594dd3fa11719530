/*
 * Logs out on the server, then calls jalnoliaService.logout2(). An exception from either step
 * yields ERROR with code -1; otherwise SUCCESS holds the response data.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

/**
 * 退出登录
 */
class LogoutTask(
    private val liveData: MutableLiveData<Resource<Any?>>,
    private val viewModel: UserInfoViewModel
) {
    suspend fun run() {
        var newV: Resource<Any?>
        try {
            val response = viewModel.apiService.loginOut().await()
            viewModel.jalnoliaService.logout2()
            newV = Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            newV = Resource(Status.ERROR, null, e.message ?: "", -1)
        }

        // LiveData.setValue must run on the main thread, so run must resume there.
        liveData.value = newV
    }
}
