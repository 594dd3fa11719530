/*
 * Bridges the IM SDK's login callback into a CompletableDeferred so a coroutine can await the
 * result: success completes it with the LoginInfo, while a failure code or exception completes it
 * exceptionally.
 */
package app.jalnolia

import app.common.util.AppLogger
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import kotlinx.coroutines.CompletableDeferred

class LoginCallback(private val deferred: CompletableDeferred<LoginInfo>) :
    RequestCallback<LoginInfo> {
    override fun onSuccess(loginInfo: LoginInfo) {
        AppLogger.info("jalnolia login success")
        deferred.complete(loginInfo)
    }

    override fun onFailed(code: Int) {
        AppLogger.info("jalnolia login error:$code")
        // Wrapping the code in an Exception makes the awaiting caller's await() throw.
        deferred.completeExceptionally(Exception("jalnolia login failed:$code"))
    }

    override fun onException(exception: Throwable?) {
        AppLogger.info("jalnolia login error:${exception?.message}")
        deferred.completeExceptionally(Exception("jalnolia login exception:${exception?.message}"))
    }
}
