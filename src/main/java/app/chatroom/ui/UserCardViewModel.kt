/*
 * Backs the user card. It holds the shown user, that user's game bindings and load flags, and
 * starts loads on its scope, each of which returns a fresh LiveData for the caller to observe.
 * kickMember wraps the chat-room SDK callback in a CompletableDeferred so that callers can await
 * it and see failures as exceptions. isOther compares the card's user with the logged-in account.
 */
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
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.UserTag

class UserCardViewModel(val apiService: ApiService) : BaseViewModel() {
    var isRefreshing = false
    lateinit var userInfo: UserInfo

    var isLoggedIn = false

    /**
     * May restore UserSession.loginInfo from the user_info preference, and always overwrites
     * UserSession.currentAccount, with an empty id when no login is found. userInfo must be set
     * first, or the lateinit access throws.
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
        // Example: a logged-in userId u1 with card user u2 gives true, and the same id gives
        // false.
        return accId != userInfo.id
    }

    val gameBindings = ArrayList<GameBindInfo>()

    /** The card shows another user than the one logged in. */
    val isOther: Boolean
        get() = isAccountChanged()

    /** The card opens once the user (with its games) and the impressions are loaded. */
    var userLoaded = false
    var impressionsLoaded = false

    fun userInfoLoadTrigger(accId: String): LiveData<Resource<UserInfo>> {
        // Each call creates a new LiveData and launches a new load, so repeated calls share no
        // results.
        val result = MutableLiveData<Resource<UserInfo>>()
        scope.launch { UserInfoLoader(result, this@UserCardViewModel, accId)() }
        return result
    }

    fun gameBindInfoLoadTrigger(userId: String): LiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        scope.launch { GameBindInfoCoroutine(result, this@UserCardViewModel, userId)() }
        return result
    }

    fun blackImpressionLoadTrigger(userId: String): LiveData<Resource<List<UserTag>>> {
        val result = MutableLiveData<Resource<List<UserTag>>>()
        scope.launch { UserTagsLoader(result, this@UserCardViewModel, userId)() }
        return result
    }

    suspend fun followUserCoroutine(result: MutableLiveData<Resource<Any>>, userId: String) {
        result.value = try {
            // Any exception from the request or the await becomes an ERROR resource, with -1 as
            // its last argument, instead of propagating.
            Resource(Status.SUCCESS, apiService.followUser(userId).await().data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
    }

    suspend fun kickMember(roomId: String, accId: String) {
        val deferred = CompletableDeferred<Void?>()
        val mgr = NIMClient.getService(ChatRoomService::class.java)
        val params = mapOf("isClientKick" to true)
        // Passes isClientKick as the kick's extension map; the await suspends until KickCallback
        // completes the deferred.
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
            // Only code 200 counts as success. Any other code fails the deferred, so kickMember
            // throws and KickRoomAction posts an error.
            if (code == 200) {
                deferred.complete(result)
            } else {
                deferred.completeExceptionally(Exception(exception?.message ?: ""))
            }
        }
    }
}
