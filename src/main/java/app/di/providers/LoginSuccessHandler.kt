/*
 * Callback run with the LoginInfo of a finished login: it logs a login_success analytics event
 * labelled with the provider, then routes to registration or the main screen.
 */
package app.di.providers

import android.content.Intent
import app.common.util.SharedPrefs
import app.di.AppInjector
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.ui.login.LoginActivity
import com.netease.gamechat.ui.login.RegisterActivity
import com.netease.gamechat.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent

class LoginSuccessHandler(private val activity: LoginActivity): (LoginInfo) -> Unit {

    override fun invoke(loginInfo: LoginInfo) {
        val loginType = activity.mViewModel.loginType
        // The label defaults to line, so 1002 and any other value, such as the initial 0 when only
        // guest login was used, are reported as line.
        var type = "line"
        when (loginType) {
            1001 -> {
                type = "google"
            }
            1003 -> {
                type = "twitter"
            }
        }
        val params = mapOf("type" to type)
        MobclickAgent.onEventObject(activity, "login_success", params)
        // Unfinished novice users get stored user_info emptied and go to registration with request
        // code 1001; others log in to jalnolia, open main and close this activity.
        if (!loginInfo.hasFinishedNovice()) {
            SharedPrefs.putPref(AppInjector.app, "user_info", "")
            activity.startActivityForResult(
                Intent(
                    activity,
                    RegisterActivity::class.java
                ), 1001
            )
        } else {
            activity.mViewModel.jalnoliaService.login2(null)
            MainActivity.start(activity)
            // Finishing removes the login screen from the back stack once main is open.
            activity.finish()
        }
    }
}
