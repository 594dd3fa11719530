/*
 * Twitter SDK sign-in callback for LoginActivity: success sends the active session's token,
 * secret, id and user name to the server through LoginViewModel.goToLogin, while failure either
 * shows a toast or resets the auth client.
 */
package app.di.providers

import app.common.util.AppLogger
import com.netease.gamechat.R
import com.netease.gamechat.ui.login.LoginActivity
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterLoginCallback(
    val viewModel: LoginViewModel,
    val activity: LoginActivity
) : Callback<TwitterSession>() {
    override fun failure(e: TwitterException?) {
        val message = e?.message ?: ""
        AppLogger.debug("Login fail $message")
        // This exact message gets no toast; instead the auth client's stored handler reference is
        // cleared.
        if (message == "Authorize failed.") {
            viewModel.mTwitterAuthClient?.authState?.authHandlerRef?.set(null)
        } else {
            activity.showFailToast(
                activity.getString(R.string.login_fail)
            )
        }
    }

    override fun success(result: Result<TwitterSession>) {
        activity.showLoadingDialog()
        // Credentials come from TwitterCore's active session, not from result.
        TwitterCore.getInstance().sessionManager.activeSession.apply {
            viewModel.goToLogin(
                viewModel.apiService.loginInTwitter(
                    authToken.token,
                    authToken.secret,
                    id.toString(),
                    userName
                )
            )
        }
    }

}
