/*
 * Handles a logout result by always dismissing the loading dialog first. Only on SUCCESS does it
 * clear the saved room topic ids and the stored user info, reset the session fields and analytics
 * user id, and open the login screen. Other statuses leave everything as it was.
 */
package app.blacklist

import app.analytics.AnalyticsManager
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import app.model.Status
import com.netease.gamechat.ui.login.LoginActivity
import com.netease.gamechat.ui.setting.SettingActivity
import androidx.lifecycle.Observer

class LogoutObserver(val activity: SettingActivity) : Observer<Any> {
    override fun onChanged(logoutResource: Any) {
        // The cast throws ClassCastException if the LiveData carries anything other than a
        // Resource.
        val resource = logoutResource as Resource<*>
        activity.dismissLoadingDialog()
        if (resource.status === Status.SUCCESS) {
            SharedPrefs.putPref(activity, "last_instant_match_room_topic_id", "")
            SharedPrefs.putPref(activity, "last_create_room_topic_id", "")
            SharedPrefs.putPref(AppInjector.app, "extra_user_info", "")
            UserSession.extraUserInfo = null
            UserSession.gameBindings = null
            SharedPrefs.putPref(AppInjector.app, "user_info", "")
            AnalyticsManager.setUid(null)
            UserSession.loginInfo = null
            LoginActivity.start(activity)
        }
    }
}
