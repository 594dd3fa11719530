/*
 * Bridges a Retrofit callback into a CompletableDeferred of the body alone. Transport failures and
 * unsuccessful HTTP statuses become NetworkException. A successful JsonResponse envelope is judged
 * by its code: 200/201 complete with the envelope itself, login-expiry and account-forbidden codes
 * hand a message to ReLoginHandler and fail the deferred, and other codes become
 * BusinessErrorException.
 */
package app.login

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.netease.gamechat.R
import com.netease.gamechat.api.BusinessErrorException
import com.netease.gamechat.api.JsonResponse
import com.netease.gamechat.api.NetworkException
import app.di.AppInjector
import kotlinx.coroutines.CompletableDeferred

class ResponseCallback<BodyType : Any>(
        private val continuation: CompletableDeferred<BodyType>
) : Callback<BodyType> {

    /**
     * Network errors, timeouts and cancellation all arrive here and are wrapped the same way.
     */
    override fun onFailure(call: Call<BodyType>, t: Throwable) {
        continuation.completeExceptionally(
                NetworkException.fromThrowable(t)
        )
    }

    override fun onResponse(call: Call<BodyType>, response: Response<BodyType>) {
        if (response.isSuccessful) {
            val body = response.body()
            if (body is JsonResponse<*>) {
                when (body.code) {
                    // The cast holds because body came from this Response<BodyType>; callers get
                    // the envelope, not its payload.
                    200, 201 -> continuation.complete(body as BodyType)
                    // Login expired
                    2001, 2002, 2003, 2004, 2005 -> {
                        val message = AppInjector.app
                                .getString(R.string.login_expire)
                        // ReLoginHandler clears the session asynchronously, so the caller is
                        // failed before sign-out finishes.
                        ReLoginHandler.showMessage(message)
                        continuation.completeExceptionally(Exception(""))
                    }
                    // Account forbidden
                    3001, 3002 -> {
                        ReLoginHandler.showMessage(
                                AppInjector.app
                                        .getString(R.string.account_forbid_tips)
                        )
                        // Failing rather than completing stops callers from treating a forbidden
                        // account as success.
                        continuation.completeExceptionally(Exception(""))
                    }
                    else -> {
                        // Keeps both the numeric code and the server message for the caller.
                        continuation.completeExceptionally(
                                BusinessErrorException(body.code, body.msg)
                        )
                    }
                }
            } else {
                // Non-envelope bodies pass through; a null body fails the caller with NullPointerException.
                if (body != null) {
                    continuation.complete(body)
                } else {
                    continuation.completeExceptionally(NullPointerException("Response body is null"))
                }
            }
        } else {
            // Non-2xx statuses fail here without reading any body code.
            continuation.completeExceptionally(
                    NetworkException.fromResponse(response)
            )
        }
    }
}
