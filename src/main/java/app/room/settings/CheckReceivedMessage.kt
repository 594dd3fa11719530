package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.common.util.SharedPrefs
import app.db.ConfigDaoImpl
import app.di.AppInjector
import app.login.UserSession
import app.model.Config
import app.model.EncryptString
import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo

internal class CheckReceivedMessage(private val outer: ReceivedMessageCallback) {
    suspend operator fun invoke() {
        try {
            // Without a session id this returns quietly: nothing is stored and no error is posted.
            val sessionId = outer.owner.parent.viewModel.sessionId ?: return
            val keyed = outer.owner.parent.viewModel.database.getPageDao()
            // Restore the cached user info from preferences on first use
            if (UserSession.extraUserInfo == null) {
                val json = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
                val liveData = MutableLiveData<UserInfo>()
                if (!json.isBlank()) {
                    liveData.value = ApiService.fromJson(json, UserInfo::class.java)
                }
                // The holder is set even when nothing was stored, leaving its value null, so this
                // restore runs only once.
                UserSession.extraUserInfo = liveData
            }
            val key = sessionId + UserSession.extraUserInfo
            (keyed as ConfigDaoImpl).insert(Config(key, EncryptString("1")))
        } catch (e: Exception) {
            // Any failure, parsing included, becomes an ERROR with code -1; postValue allows
            // posting off the main thread.
            outer.owner.parent.viewModel.result.postValue(Resource(Status.ERROR, null, e.message ?: "", -1))
            e.printStackTrace()
        }
    }
}
