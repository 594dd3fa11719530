// Stands in for Twitter Kit's sign-in client (not served). authorize keeps the callback (in the
// authorization state all clients share, as in the kit) and starts the sign-in for request code 140;
// its result comes back to onActivityResult, which answers as the user the test or the start sets with
// setSignedInUser, or as a cancelled sign-in ("Authorize failed.") while none is set.
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import java.util.concurrent.atomic.AtomicReference

class AuthState {
    @JvmField
    val authHandlerRef = AtomicReference<Callback<TwitterSession>?>(null)
}

class TwitterAuthClient {
    @JvmField
    val authState = sharedAuthState

    fun authorize(activity: Activity, callback: Callback<TwitterSession>) {
        if (authState.authHandlerRef.compareAndSet(null, callback)) {
            activity.startActivityForResult(Intent("com.twitter.sdk.android.core.identity.OAUTH").setPackage(activity.packageName), AUTH_REQUEST_CODE)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != AUTH_REQUEST_CODE) return
        val callback = authState.authHandlerRef.get() ?: return
        val session = signedInUser ?: return callback.failure(TwitterException("Authorize failed."))
        authState.authHandlerRef.set(null)
        TwitterCore.getInstance().sessionManager.activeSession = session
        callback.success(Result(session))
    }

    companion object {
        private const val AUTH_REQUEST_CODE = 140
        private val sharedAuthState = AuthState()
        private var signedInUser: TwitterSession? = null

        /** The user the next sign-in answers with; a null token makes it a cancelled sign-in. */
        @JvmStatic
        fun setSignedInUser(id: Long, userName: String, token: String?, secret: String) {
            signedInUser = token?.let { TwitterSession(TwitterAuthToken(it, secret), id, userName) }
        }
    }
}
