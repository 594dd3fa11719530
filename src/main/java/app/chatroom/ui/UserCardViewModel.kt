package app.chatroom.ui

import app.base.BaseViewModel
import app.di.AppInjector
import app.login.UserSession
import app.common.util.SharedPrefs
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.GameBindInfo
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.UserInfo
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import kotlinx.coroutines.CompletableDeferred

class UserCardViewModel(val apiService: ApiService) : BaseViewModel() {
    var isRefreshing = false
    lateinit var userInfo: UserInfo

    var isLoggedIn = false

    /**
     * Resolves the logged-in account id, restoring login info from the "user_info" preference when
     * the session has none, and stores it in UserSession.currentAccount. With no login info an
     * empty id is compared. userInfo must be set before this call.
     */
    fun isAccountChanged(): Boolean {
        var accId = ""
        var loginInfo = UserSession.loginInfo
        if (loginInfo == null) {
            val str = SharedPrefs.getPref(AppInjector.app, "user_info", "")
            if (str.isNotBlank()) {
                UserSession.loginInfo = ApiService.fromJson(str, LoginInfo::class.java)
                loginInfo = UserSession.loginInfo
            }
        }
        if (loginInfo != null) {
            accId = loginInfo.userId ?: ""
        }
        UserSession.currentAccount = accId
        return accId != userInfo.id
    }

    var gameBindInfos: List<GameBindInfo> = ArrayList()

    suspend fun kickMember(roomId: String, accId: String) {
        // Turns the chat-room callback into a suspend call: await returns on code 200 and throws
        // otherwise.
        val deferred = CompletableDeferred<Void?>()
        val mgr = NIMClient.getService(ChatRoomService::class.java)
        val params = mapOf("isClientKick" to true)
        mgr.kickMember(roomId, accId, params).setCallback(KickCallback(deferred))
        deferred.await()
    }

    class KickCallback(private val deferred: CompletableDeferred<Void?>) :
        RequestCallbackWrapper<Void>() {
        /**
         * @param code      结果码，200 表示成功
         * @param result    返回值
         * @param exception 如果出现异常，会有此异常对象返回
         */
        override fun onResult(code: Int, result: Void?, exception: Throwable?) {
            if (code == 200) {
                deferred.complete(result)
            } else {
                // Any code other than 200 makes kickMember throw. The message is empty when no
                // exception is given.
                deferred.completeExceptionally(Exception(exception?.message ?: ""))
            }
        }
    }
}
