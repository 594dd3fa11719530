// Stands in for LINE login (the LINE SDK, not served). The login answers as the user the test or the
// start sets with setLoggedInUser, or as cancelled while none is set.
package com.linecorp.linesdk.auth

import android.content.Context
import android.content.Intent
import com.linecorp.linesdk.LineAccessToken
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.LineProfile

class LineLoginResult(
    val responseCode: LineApiResponseCode,
    val lineProfile: LineProfile?,
    val lineCredential: LineCredential?
) {
    /** The SDK's error description; here a login fails only by being cancelled. */
    val errorData: String?
        get() = if (responseCode == LineApiResponseCode.SUCCESS) null else responseCode.name
}

object LineLoginApi {
    private var profile: LineProfile? = null
    private var accessToken: String? = null

    /** The user the next login answers with; a null token makes it a cancelled login. */
    @JvmStatic
    fun setLoggedInUser(userId: String, displayName: String?, token: String?) {
        profile = LineProfile(userId, displayName)
        accessToken = token
    }

    /** The intent the app starts for the login; its answer comes from getLoginResultFromIntent. */
    @JvmStatic
    fun getLoginIntent(context: Context, channelId: String): Intent =
        Intent("com.linecorp.linesdk.auth.LOGIN").setPackage(context.packageName).putExtra("channel_id", channelId)

    @JvmStatic
    fun getLoginResultFromIntent(intent: Intent?): LineLoginResult {
        val token = accessToken ?: return LineLoginResult(LineApiResponseCode.CANCEL, null, null)
        return LineLoginResult(LineApiResponseCode.SUCCESS, profile, LineCredential(LineAccessToken(token)))
    }
}
