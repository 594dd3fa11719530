/*
 * Cancels the Retrofit call when used as a completion handler and its deferred ended by
 * cancellation.
 */
package app.login

import retrofit2.Call
import kotlinx.coroutines.CompletableDeferred

class CancelCallListener(
        private val job: CompletableDeferred<*>,
        private val call: Call<*>
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (job.isCancelled) call.cancel()
    }

}
