package app.di.providers

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsManager
import app.base.BaseViewModel
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.jalnolia.JalnoliaService
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.api.JsonResponse
import com.netease.gamechat.model.LoginInfo
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

open class LoginViewModel(
    val context: Context,
    val apiService: ApiService,
    val jalnoliaService: JalnoliaService
) : BaseViewModel() {

    var mTwitterAuthClient: TwitterAuthClient? = null
    /**
     * Set by the login option tapped (1001 Google, 1002 LINE, 1003 Twitter); picks the sign-in
     * and is read by LoginSuccessHandler to label the login_success event.
     */
    var loginType = 0

    private val loginResult = MutableLiveData<Resource<LoginInfo>>()
    val loginResultData: MutableLiveData<Resource<LoginInfo>> = loginResult

    /**
     * Guest login: the server signs in a visitor account.
     */
    fun freeLogin() = goToLogin(apiService.freeLogin())

    fun goToLogin(request: Deferred<JsonResponse<LoginInfo>>) {
        scope.launch {
            loginResult.value = try {
                // A response with null data counts as failure and surfaces as ERROR with "login
                // fail".
                val loginInfo = request.await().data ?: throw Exception("login fail")
                val json = ApiService.toJson(loginInfo)
                // user_info is only overwritten when toJson returns a value; otherwise the earlier
                // value stays.
                if (json != null) {
                    SharedPrefs.putPref(
                        AppInjector.app,
                        "user_info",
                        json
                    )
                }
                AnalyticsManager.setUid(loginInfo.userId)
                UserSession.loginInfo = loginInfo
                // -1 means no AB flag stored yet, so the AB request runs only until one is saved.
                // A failing AB request leaves the flag unset and the login still succeeds.
                val currentAb = SharedPrefs.getPref(context, "ab_test_flag", -1)
                if (currentAb == -1) { // 初始化
                    val abTestData = try {
                        apiService.abTest().await().data
                    } catch (e: Exception) {
                        null
                    }
                    if (abTestData != null) {
                        SharedPrefs.putPref(context, "ab_test_flag", abTestData.abType)
                    }
                }
                Resource(Status.SUCCESS, loginInfo, null)
            } catch (e: Exception) {
                Resource(Status.ERROR, null, e.message ?: "", -1)
            }
        }
    }
}
