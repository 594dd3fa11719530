/*
 * Handles a resolved dynamic link from AppInjector.handleDeepLink. Links on the current server's
 * host that carry a u query parameter either have that user id saved for later or, for a logged-in
 * user whose hasFinishedNovice is true, start a follow of that user.
 */
package app.di

import android.net.Uri
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.login.UserSession
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo
import kotlinx.coroutines.launch

object OnDeepLinkSuccess : OnSuccessListener<PendingDynamicLinkData> {

    override fun onSuccess(pendingDynamicLinkData: PendingDynamicLinkData?) {
        val deepLink: Uri? = pendingDynamicLinkData?.link
        if (deepLink != null) {
            AppLogger.debug("deepLink :  $deepLink")
            // The expected host follows which server ApiService targets, so a link for the other
            // server is ignored.
            val domain = if (ApiService.isTestServer()) {
                "qa-server.example"
            } else {
                "app-server.example"
            }
            if (deepLink.authority == domain) {
                val action = deepLink.path
                val userId = deepLink.getQueryParameter("u")
                if (userId != null) {
                    AppLogger.debug("action : $action  userId : $userId")
                    // Same lookup as LocaleInterceptor: UserSession first, else the user_info
                    // pref, cached back on success.
                    val loginInfo = UserSession.loginInfo ?: SharedPrefs.getPref(
                        AppInjector.app,
                        "user_info",
                        ""
                    ).let { rawString ->
                        if (rawString.isNotBlank()) {
                            UserSession.loginInfo =
                                ApiService.fromJson(rawString, LoginInfo::class.java)
                            UserSession.loginInfo
                        } else null
                    }
                    // Any of these cases only saves the user id under dynamic_link_uid, including
                    // a link that points at the logged-in user's own id.
                    if (action == null
                        || action.isBlank()
                        || loginInfo == null
                        || !loginInfo.hasFinishedNovice()
                        || loginInfo.userId == userId
                    ) {
                        SharedPrefs.putPref(
                            AppInjector.appOf(),
                            "dynamic_link_uid",
                            userId
                        )
                    } else {
                        if (action.contains("share_user")) {
                            // Runs on the application scope so the follow continues after the
                            // activity that received the link is gone.
                            AppInjector.app.applicationScope.launch {
                                followUserTask(userId)
                            }
                        } else if (action.contains("share_room")) {
                        }
                    }
                }
            }
        } else {
            AppLogger.debug("getDynamicLink: no link found")
        }
    }
}
