/*
 * Serialises the page, requests that page of the blacklist, and posts SUCCESS with the response
 * data or ERROR with the exception message to the LiveData. Because it writes value, it must run
 * on the main thread.
 */
package app.blacklist

import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.BlackListInfo
import com.netease.gamechat.model.Page
import androidx.lifecycle.MutableLiveData

suspend fun blackListFetchCoroutine(
    liveData: MutableLiveData<Resource<BlackListInfo>>,
    viewModel: BlackListViewModel,
    page: Page
) {
    try {
        // A null JSON result is thrown so that it reaches the same ERROR branch.
        val reqJson = ApiService.toJson(page) ?: throw Exception("generate page json fail")
        val response = viewModel.apiService.getBlackList(reqJson).await()
        liveData.value = Resource(Status.SUCCESS, response.data, null)

    } catch (exception: Exception) {
        liveData.value = Resource(Status.ERROR, null, exception.message ?: "", -1)
    }
}
