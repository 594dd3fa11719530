/*
 * Bridges a Retrofit callback into a CompletableDeferred that gets the whole Response rather than
 * just the body. Transport failures and unsuccessful HTTP statuses become NetworkException. For
 * successful JsonResponse envelopes the code decides the outcome: 200/201 complete, login-expiry
 * and account-forbidden codes send a message to ReLoginHandler and fail the deferred, and any
 * other code becomes BusinessErrorException.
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

class RawResponseCallback<BodyType : Any>(
        private val continuation: CompletableDeferred<Response<BodyType>>
) : Callback<BodyType> {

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
                    // The full Response is completed, so the caller keeps status and headers
                    // alongside the envelope.
                    200, 201 -> continuation.complete(response)
                    // Login expired
                    2001, 2002, 2003, 2004, 2005 -> {
                        val message = AppInjector.app
                                .getString(R.string.login_expire)
                        // showMessage only launches its work on the main thread, so the deferred
                        // below fails before the session is actually cleared.
                        ReLoginHandler.showMessage(message)
                        continuation.completeExceptionally(Exception(""))
                    }
                    // Account forbidden
                    3001, 3002 -> {
                        ReLoginHandler.showMessage(
                                AppInjector.app
                                        .getString(R.string.account_forbid_tips)
                        )
                        continuation.completeExceptionally(Exception(""))
                    }
                    else -> {
                        continuation.completeExceptionally(
                                BusinessErrorException(body.code, body.msg)
                        )
                    }
                }
            } else {
                // Bodies that are not JsonResponse, a null body included, complete without any
                // code check.
                continuation.complete(response)
            }
        } else {
            // Covers statuses outside the 2xx range, where no body code is inspected.
            continuation.completeExceptionally(
                    NetworkException.fromResponse(response)
            )
        }
    }
}
