package app.jalnolia

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.common.util.AppLogger
import app.login.UserSession
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.db.AppDatabase
import com.netease.gamechat.model.LoginInfo
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserve
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The app's side of the IM service: login with the account the server handed out, the online
 * status and the unread count over the recent contacts.
 */
class JalnoliaService(
    val context: Application,
    val apiService: ApiService,
    val database: AppDatabase
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Every online status the IM service reports.
     */
    val statusLiveData = MutableLiveData<StatusCode>()

    /**
     * Unread messages summed over the recent contacts.
     */
    val unreadCount = MutableLiveData<Int>()

    /**
     * Every batch of messages that arrives from other accounts (and local saves made with notify).
     */
    val newMessages = MutableLiveData<List<IMMessage>>()

    init {
        UserInfoCache.apiService = apiService
        NIMClient.getService(AuthServiceObserve::class.java)
            .observeOnlineStatus(LoginStatusObserver(this), true)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeRecentContact(Observer { refreshUnreadCount() }, true)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeReceiveMessage(Observer { newMessages.value = it }, true)
    }

    /**
     * Logs in to IM with the account of [loginInfo], or of the stored login when null. Without an
     * IM account nothing is done.
     */
    fun login2(loginInfo: LoginInfo?) {
        val info = loginInfo ?: UserSession.loginInfo ?: return
        val account = info.jalnoliaAccid ?: return
        val token = info.jalnoliaToken ?: return
        val deferred = CompletableDeferred<com.netease.nimlib.sdk.auth.LoginInfo>()
        NIMClient.getService(AuthService::class.java)
            .login(com.netease.nimlib.sdk.auth.LoginInfo(account, token))
            .setCallback(LoginCallback(deferred))
        scope.launch {
            try {
                deferred.await()
                refreshUnreadCount()
            } catch (e: Exception) {
                AppLogger.error(e.message.toString())
            }
        }
    }

    /**
     * Called when the main screen shows: logs in unless the IM service already is.
     */
    fun loginOnView() {
        if (statusLiveData.value != StatusCode.LOGINED) {
            login2(null)
        }
    }

    fun logout2() {
        NIMClient.getService(AuthService::class.java).logout()
        unreadCount.value = 0
    }

    private fun refreshUnreadCount() {
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object : RequestCallback<List<RecentContact>> {
                override fun onSuccess(contacts: List<RecentContact>?) {
                    unreadCount.postValue(contacts.orEmpty().sumOf { it.unreadCount })
                }

                override fun onFailed(code: Int) {
                    AppLogger.error("query recent contacts failed:$code")
                }

                override fun onException(exception: Throwable?) {
                    AppLogger.error("query recent contacts failed:${exception?.message}")
                }
            })
    }
}
