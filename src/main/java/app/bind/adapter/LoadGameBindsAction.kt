/*
 * Fetches the game bindings of the logged-in user and posts the outcome to a LiveData as a SUCCESS
 * or ERROR Resource. Login info comes from UserSession, or is restored from the user_info
 * preference JSON and cached back there; the resolved user id is stored as the current account
 * before the request.
 */
package app.bind.adapter

import com.netease.gamechat.api.ApiService
import app.di.AppInjector
import app.login.UserSession
import app.common.util.SharedPrefs
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.LoginInfo
import androidx.lifecycle.MutableLiveData

/**
 * 加载当前用户游戏绑定信息
 */
class LoadGameBindsAction(
        private val resultLiveData: MutableLiveData<Resource<Any?>>,
       private val viewModel: TopicViewModel
) {
    /**
     * 执行操作
     */
    suspend fun execute() {
        val result: Resource<Any?> = try {
            val apiService = viewModel.apiService
            // 登录信息未缓存时从本地存储中读取
            val info: LoginInfo? = if (UserSession.loginInfo == null) {
                val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                if (json.isBlank()) {
                    null
                } else {
                    UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                    UserSession.loginInfo
                }
            } else {
                UserSession.loginInfo
            }
            // With no login info, or a blank stored JSON, the request is still sent with an empty
            // user id.
            val userId = info?.userId ?: ""
            UserSession.currentAccount = userId
            val response = apiService.getUserGameBindInfo(userId).await()
            Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            // Any failure, including a JSON parse error, becomes an ERROR Resource with code -1.
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        resultLiveData.value = result
    }
}
