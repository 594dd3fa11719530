// Stands in for Google sign-in (play-services-auth, not served). The sign-in answers as the account
// the test or the start sets with setSignedInAccount, or as cancelled while none is set.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInAccount(val email: String?, val idToken: String?)

object GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    private const val SIGN_IN_CANCELLED = 12501

    private var signedInAccount: GoogleSignInAccount? = null

    /** The account the next sign-in answers with; null makes it a cancelled sign-in. */
    @JvmStatic
    fun setSignedInAccount(account: GoogleSignInAccount?) {
        signedInAccount = account
    }

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        signedInAccount?.let { Tasks.forResult(it) }
            ?: Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED)))
}
