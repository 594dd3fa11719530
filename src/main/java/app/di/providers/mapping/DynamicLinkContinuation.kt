package app.di.providers.mapping

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.BusinessErrorException
import kotlinx.coroutines.CoroutineScope

/**
 * Follows the user a shared link named. A business error keeps its code (7001: already followed);
 * other failures get -1.
 */
class DynamicLinkContinuation(
    private val result: MutableLiveData<Resource<Any>>,
    private val viewModel: JalnoliaViewModel,
    private val userId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        result.value = try {
            Resource(Status.SUCCESS, viewModel.apiService.followUser(userId).await().data, null)
        } catch (e: BusinessErrorException) {
            Resource(Status.ERROR, null, e.message ?: "", e.errorCode)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
    }
}
