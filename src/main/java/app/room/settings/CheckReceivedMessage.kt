/*
 * Stores the value "1" under a key built from the session id and the logged-in account, and on any
 * exception posts an error resource to the view model's result.
 */
package app.room.settings

import app.db.ConfigDaoImpl
import app.login.UserSession
import app.model.Config
import app.model.EncryptString
import app.model.Resource
import app.model.Status

internal class CheckReceivedMessage(private val outer: HistoryQueryCallback) {
    suspend operator fun invoke() {
        try {
            val sessionId = outer.owner.owner.viewModel.sessionId
            val keyed = outer.owner.owner.viewModel.database.getPageDao()
            // Keyed per viewer like the config ChatActivity reads
            val key = sessionId + (UserSession.loginInfo?.jalnoliaAccid ?: "")
            (keyed as ConfigDaoImpl).insert(Config(key, EncryptString("1")))
        } catch (e: Exception) {
            // postValue lets this run off the main thread, and a missing exception message is sent
            // as an empty string.
            outer.owner.owner.viewModel.result.postValue(Resource(Status.ERROR, null, e.message ?: "", -1))
            e.printStackTrace()
        }
    }
}
