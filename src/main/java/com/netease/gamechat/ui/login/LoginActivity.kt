/*
 * Runs the login screen. On start it finishes other tracked activities, shows a server picker in
 * debug builds that have no test host yet, and sends users whose stored login info says they
 * finished the novice flow straight to MainActivity. Otherwise the login button opens an options
 * dialog whose actions start guest login, registration, or a third-party sign-in. Google and LINE
 * results come back through onActivityResult, while Twitter uses a client kept on the view model,
 * and each token becomes a server login call. An observer on loginResultData closes the loading
 * dialog and passes each result on.
 */
package com.netease.gamechat.ui.login

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.chat.core.Constants
import app.chat.core.CoreConstants
import app.base.ChatRoomBaseActivity
import app.dev.dialog.ServerSettingDialog
import app.dev.dialog.TestServerConfig
import app.di.AppInjector
import app.model.Resource
import app.login.UserSession
import app.di.providers.LoginOptionDialogFragment
import app.di.providers.LoginSuccessHandler
import app.di.providers.LoginViewModel
import app.di.providers.TwitterLoginCallback
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import com.netease.gamechat.R
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.ui.main.MainActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.umeng.analytics.MobclickAgent

class LoginActivity : ChatRoomBaseActivity() {

    companion object {
        /**
         * Launches this screen as a plain activity with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Set in onCreate before anything that can produce an activity result, because
     * onActivityResult reads it for every provider branch.
     */
    lateinit var mViewModel: LoginViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful result for this request code closes the login screen at once and skips the
        // provider handling below.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x3e9) {
            finish()
            return
        }

        mViewModel.apply {
            when (requestCode) {
                //google登陆返回，登陆成功则调用服务端接口
                23 -> {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    try {
                        val account = task.getResult(ApiException::class.java)
                        AppLogger.debug("handleGoogleSignInResult: ${account?.email}")

                        // Only a non-null ID token leads to a server login; a missing token ends
                        // the branch with no message.
                        val code = account?.idToken
                        if (code != null) {
                            showLoadingDialog()
                            goToLogin(apiService.loginInGoogle(code))
                        }

                    } catch (e: ApiException) {
                        // A failed Google sign-in is only logged here, with no message shown to
                        // the user.
                        AppLogger.debug("signInResult:failed code=%s" + e.statusCode)
                    }
                }
                //Line login
                24 -> {
                    val loginResult = LineLoginApi.getLoginResultFromIntent(data)
                    when (loginResult.responseCode) {
                        LineApiResponseCode.SUCCESS -> {
                            // Login successful
                            loginResult.run {
                                // Each of the profile, credential, access token and token string
                                // must be non-null; if any is null nothing is sent and no message
                                // appears. The token string is the code, and displayName and
                                // userId come from the profile.
                                lineProfile?.run {
                                    lineCredential?.run {
                                        accessToken?.run {
                                            tokenString?.let {
                                                showLoadingDialog()
                                                goToLogin(
                                                    apiService.loginInLine(
                                                        code = it, name = displayName,
                                                        id = userId
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A cancel by the user shows the same failure toast as other LINE errors
                        // and is logged.
                        LineApiResponseCode.CANCEL -> {
                            // Login canceled by user
                            showFailToast(getString(R.string.login_fail))
                            AppLogger.error("LINE Login Canceled by user.")
                        }
                        else -> {
                            // Login canceled due to other error
                            AppLogger.error("Login FAILED! ${loginResult.errorData}")
                            showFailToast(getString(R.string.login_fail))
                        }
                    }
                }
                //twitter
                140 -> {
                    // If the view model has no Twitter client, a new one is created so the result
                    // can still be forwarded to a client.
                    if (mTwitterAuthClient == null) {
                        mTwitterAuthClient = TwitterAuthClient()
                    }
                    mTwitterAuthClient!!.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this, false)

        AppLogger.info("[report event] eventId login_page_view params null")
        MobclickAgent.onEvent(this, "login_page_view")

        // The view model is created before the debug early return below, so onActivityResult can
        // still use it on that path.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)

        // Every tracked activity other than the current top one is finished, so login remains the
        // only open screen.
        for (activity in AppInjector.activityStack) {
            if (activity != AppInjector.topActivity()) {
                activity.finish()
            }
        }
        // In debug builds with no chosen test host, only the server dialog is shown; the return
        // skips the auto-login check, the options dialog and the result observer.
        if (ApiService.isDebug() && TestServerConfig.readTestHost() == null) {
            //测试环境且未选择测试服时，弹出选服
            ServerSettingDialog(this).show()
            return
        }

        // Login info comes from the in-memory session first, then from the cached "user_info"
        // JSON. A blank string gives null, and parsed JSON is stored back into the session.
        val loginInfo: LoginInfo?
        if (UserSession.loginInfo == null) {
            val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
            if (json.isBlank()) {
                loginInfo = null
            } else {
                UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                loginInfo = UserSession.loginInfo
            }
        } else {
            loginInfo = UserSession.loginInfo
        }
        if (loginInfo != null) {
            // The current login info is resolved the same way as above before the novice check.
            val currentLoginInfo: LoginInfo?
            if (UserSession.loginInfo == null) {
                val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                if (json.isBlank()) {
                    currentLoginInfo = null
                } else {
                    UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                    currentLoginInfo = UserSession.loginInfo
                }
            } else {
                currentLoginInfo = UserSession.loginInfo
            }
            // Users who finished the novice flow go straight to the main screen and this one
            // closes. Everyone else, including users with no stored info, gets the login options.
            if (currentLoginInfo!!.hasFinishedNovice()) {
                //直接跳转主页
                startActivity(Intent(this, MainActivity::class.java))

                finish()
                return
            }
        }

        // One dialog instance is built here and shown again on each tap of the login button.
        LoginOptionDialogFragment().let { dialog ->
            dialog.closeAction = { this.finish() }

            // Online builds send the loading state and start the provider sign-in; other builds
            // open registration. Both log the button click with a different status value.
            dialog.thirdPartyAction = {
                //线上包走第三方接入
                if (CoreConstants.IS_ONLINE){
                    MobclickAgent.onEventObject(this, Constants.EVENT_LOGIN_BUTTON_CICK, mapOf("status" to "2"))
                    // This loading value also reaches the observer below, which dismisses the
                    // loading dialog and passes it to handleResult.
                    mViewModel.loginResultData.setValue(Resource.loading())
                    gotoThirdPartyLoginUI()
                }else {
                    startActivity(Intent(this, RegisterActivity::class.java))
                    MobclickAgent.onEventObject(this, Constants.EVENT_LOGIN_BUTTON_CICK, mapOf("status" to "0"))
                }
            }
            //游客登陆
            dialog.freeLoginAction = {
                MobclickAgent.onEventObject(this, Constants.EVENT_LOGIN_BUTTON_CICK, mapOf("status" to "1"))
                mViewModel.loginResultData.setValue(Resource.loading())
                mViewModel.freeLogin()
            }

            findViewById<QMUIRoundButton>(R.id.loginIn).onSingleClick {
                dialog.show(supportFragmentManager, LoginOptionDialogFragment::class.java.name)
            }
        }

        //监听登陆逻辑
        mViewModel.loginResultData.observe(this, Observer {
            dismissLoadingDialog()
            it.handleResult(onSuccess = LoginSuccessHandler(this@LoginActivity))
        })
    }

    /**
     * Starts the sign-in of the provider tapped in the options (the view model's login type):
     * Google answers request 23, LINE request 24, and Twitter's client request 140.
     */
    private fun gotoThirdPartyLoginUI() {
        when (mViewModel.loginType) {
            1001 -> {
                val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.google_server_client_id))
                    .requestEmail()
                    .build()
                // The ID token requested with the server client id is what the request-23 branch
                // of onActivityResult sends to loginInGoogle.
                startActivityForResult(GoogleSignIn.getClient(this, options).signInIntent, 23)
            }
            1003 -> {
                val client = TwitterAuthClient()
                // The client is kept on the view model so the request-140 branch of
                // onActivityResult forwards the result to this same client.
                mViewModel.mTwitterAuthClient = client
                client.authorize(this, TwitterLoginCallback(mViewModel, this))
            }
            else -> startActivityForResult(LineLoginApi.getLoginIntent(this, getString(R.string.line_channel_id)), 24)
        }
    }
}
