/*
 * Turns failures from Retrofit calls into NetworkException, with user-facing messages taken from
 * the app's string resources. fromThrowable maps thrown errors by type and logs the original
 * message first. fromResponse maps the HTTP status code of a Response. Both fall back to a generic
 * network error string when nothing better is available.
 */
package com.netease.gamechat.api

import retrofit2.Response
import app.di.AppInjector
import app.common.util.AppLogger
import com.netease.gamechat.R
import com.squareup.moshi.JsonDataException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkException(message: String?) : Exception(message) {
    companion object {

        /**
         * JvmStatic lets Java callers invoke NetworkException.fromThrowable directly.
         */
        @JvmStatic
        fun fromThrowable(throwable: Throwable): NetworkException {
            AppLogger.info("api error:${throwable.message}")
            // Parse errors and connectivity failures, meaning unknown host, refused connection and
            // timeout, get fixed strings; any other throwable keeps its own message when it has
            // one.
            val e = when (throwable) {
                is JsonDataException -> NetworkException(AppInjector.app.getString(R.string.data_format_error))
                is UnknownHostException, is ConnectException ->
                    NetworkException(AppInjector.app.getString(R.string.network_unavailable))
                is SocketTimeoutException ->
                    NetworkException(AppInjector.app.getString(R.string.network_unavailable))
                else ->
                    NetworkException(throwable.message ?: AppInjector.app
                        .getString(R.string.network_error))
            }
            return e
        }

        @JvmStatic
        fun <T> fromResponse(response: Response<T>): NetworkException {
            // Codes 403, 404 and 500 get fixed strings. Any other value uses the response message,
            // falling back to network_error.
            val e = when (response.code()) {
                403 -> NetworkException(AppInjector.app.getString(R.string.server_forbid))
                404 -> NetworkException(AppInjector.app.getString(R.string.page_not_found))
                500 -> NetworkException(AppInjector.app.getString(R.string.server_error))
                else ->
                    NetworkException(response.message() ?: AppInjector.app
                        .getString(R.string.network_error))
            }
            return e
        }
    }
}
