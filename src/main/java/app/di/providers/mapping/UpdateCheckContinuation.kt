package app.di.providers.mapping

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.UpdateVersionInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the server for the latest app version; any failure becomes ERROR with code -1.
 */
class UpdateCheckContinuation(
    private val result: MutableLiveData<Resource<UpdateVersionInfo>>,
    private val viewModel: JalnoliaViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        result.value = try {
            Resource(Status.SUCCESS, viewModel.apiService.checkAppVersion().await().data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
    }
}
