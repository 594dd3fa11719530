/*
 * Typed completion handler that cancels the watched Retrofit call only when its deferred was
 * cancelled, ignoring other completions.
 */
package app.login

import retrofit2.Call
import kotlinx.coroutines.CompletableDeferred

class CancelCallOnError<BodyType : Any>(
        private val continuation: CompletableDeferred<BodyType>,
        private val call: Call<BodyType>
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (continuation.isCancelled) call.cancel()
    }

}
