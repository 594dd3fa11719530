/*
 * A Retrofit call adapter factory for service methods declared to return Deferred. get inspects
 * the declared return type and picks one of two adapters. When the service method is invoked, the
 * adapter's adapt creates a CompletableDeferred, attaches a completion handler tied to the call,
 * and enqueues the call with a callback that completes the Deferred. The Deferred is returned at
 * once, before the call finishes.
 */
package gamechat.app.core.api

import app.login.CancelCallListener
import app.login.CancelCallOnError
import app.login.RawResponseCallback
import app.login.ResponseCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets ApiService methods return Deferred<T> (the body, business codes checked by
 * ResponseCallback) or Deferred<Response<T>> (the whole response, RawResponseCallback). Cancelling
 * the Deferred cancels the call.
 */
class ApiCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories for methods that don't
        // return Deferred.
        if (getRawType(returnType) != Deferred::class.java) return null
        require(returnType is ParameterizedType) { "Deferred return type must be parameterized as Deferred<Foo>" }
        // For Deferred<Response<Foo>>, Retrofit is given Foo as the type to convert the body into;
        // any other type argument is itself the body type.
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) == Response::class.java) {
            require(responseType is ParameterizedType) { "Response must be parameterized as Response<Foo>" }
            return RawResponseAdapter<Any>(getParameterUpperBound(0, responseType))
        }
        return BodyAdapter<Any>(responseType)
    }

    private class BodyAdapter<T : Any>(private val responseType: Type) : CallAdapter<T, Deferred<T>> {
        override fun responseType() = responseType

        override fun adapt(call: Call<T>): Deferred<T> {
            val deferred = CompletableDeferred<T>()
            deferred.invokeOnCompletion(CancelCallOnError(deferred, call))
            call.enqueue(ResponseCallback(deferred))
            return deferred
        }
    }

    private class RawResponseAdapter<T : Any>(private val responseType: Type) : CallAdapter<T, Deferred<Response<T>>> {
        override fun responseType() = responseType

        override fun adapt(call: Call<T>): Deferred<Response<T>> {
            val deferred = CompletableDeferred<Response<T>>()
            deferred.invokeOnCompletion(CancelCallListener(deferred, call))
            call.enqueue(RawResponseCallback(deferred))
            return deferred
        }
    }
}
