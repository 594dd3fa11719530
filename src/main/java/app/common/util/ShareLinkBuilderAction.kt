/*
 * Fills a Firebase dynamic link builder with a long link to the share page for a user or a room.
 * The page URL is the test or production base plus share_user or share_room, .html and ?u= with
 * the current user id, so shareType 1002 and user id 42 give share_room.html?u=42. The id comes
 * from the in-memory session or from login JSON kept in shared preferences.
 */
package app.common.util

import app.di.AppInjector
import app.login.UserSession
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo

class ShareLinkBuilderAction(private val shareType: Int) :
    Function1<DynamicLink.Builder, Unit> {
    override fun invoke(builder: DynamicLink.Builder) {
        val sb = StringBuilder(
            if (ApiService.isTestServer()) "https://qa-server.example/" else "https://app-server.example/"
        )
        // Any other shareType throws before the session or preferences are read.
        when (shareType) {
            // user page
            1001 -> sb.append("share_user")
            // chat room
            1002 -> sb.append("share_room")
            else -> throw Exception("share type error")
        }
        sb.append(".html")
        sb.append("?u=")
        val userId: String
        // With no session, the saved user_info JSON is parsed and stored back into
        // UserSession.loginInfo, so later calls skip the lookup; a blank preference leaves the
        // session empty.
        val info: LoginInfo? = UserSession.loginInfo
            ?: run {
                val content = SharedPrefs.getPref(
                    AppInjector.app,
                    "user_info",
                    ""
                )
                if (content.isBlank()) {
                    null
                } else {
                    val info: LoginInfo? = ApiService.fromJson<LoginInfo>(
                        content,
                        LoginInfo::class.java
                    )
                    UserSession.loginInfo = info
                    info
                }
            }
        // Missing login info or a null userId gives an empty id, so the URL ends in ?u=.
        if (info == null) {
            userId = ""
        } else {
            userId = info.userId ?: ""
        }
        // currentAccount is overwritten on each call, even with an empty string.
        UserSession.currentAccount = userId
        sb.append(userId)
        val link = Firebase.dynamicLinks.dynamicLink(
            DynamicLinkConfig(
                sb.toString(),
                if (ApiService.isTestServer()) "com.netease.gamechat.beta" else "com.netease.gamechat",
                if (ApiService.isTestServer()) "YOUR_IOS_APP_STORE_ID_BETA" else "YOUR_IOS_APP_STORE_ID"
            )
        ).uri
        builder.setLongLink(link)
    }
}
