package app.di.providers.mapping

import app.common.util.AppLogger
import app.login.UserSession
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the logged-in user's game bindings into the session. A failure keeps the old bindings.
 */
class SyncBindAccountContinuation(private val viewModel: JalnoliaViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val userId = UserSession.getAccountName()
            UserSession.gameBindings = viewModel.apiService.getUserGameBindInfo(userId).await().data?.toMutableList()
        } catch (e: Exception) {
            AppLogger.debug("game bind sync fail : ${e.message}")
        }
    }
}
