/*
 * Carries a result's status with its data, message and a code that defaults to -1; the companion
 * factories build each status without setting a code. handleResult dispatches on status to
 * optional callbacks, so callers pick which of start, success and error they react to. The error
 * branch always shows a failure toast and logs the message, whether or not an error callback is
 * given.
 */
package app.model

import app.base.DefaultToaster
import app.common.util.AppLogger
import app.di.AppInjector
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService

/**
 * A generic class that describes a data with its status.
 */
data class Resource<out T> constructor(
    val status: Status,
    val data: T?,
    val message: String?,
    val code: Int = -1
) {
    /**
     * The instance form of the template below: only a success callback.
     */
    fun handleResult(onSuccess: ((T) -> Unit)? = null) {
        // Passes only the success callback, so LOADING does nothing here while ERROR still toasts
        // and logs.
        Companion.handleResult(this, actionSuc = onSuccess)
    }

    companion object {

        @JvmStatic
        fun <T> success(data: T? = null): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(message: String, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)

        @JvmStatic
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)

        /**
         * 异步请求结果处理模版
         */
        @JvmStatic
        fun <T> handleResult(
            resource: Resource<T>,
            actionStart: (() -> Unit)? = null,
            actionErr: ((String) -> Unit)? = null,
            actionSuc: ((T) -> Unit)? = null
        ) {
            when (resource.status) {
                // LOADING calls only the start callback.
                Status.LOADING -> {
                    actionStart?.invoke()
                }
                Status.SUCCESS -> {
                    // SUCCESS with null data calls nothing, so onSuccess never receives null.
                    resource.data?.let { data ->
                        actionSuc?.invoke(data)
                    }
                }
                Status.ERROR -> {
                    ApiService.showToast(
                        DefaultToaster(AppInjector.app),
                        "${resource.message}",
                        R.drawable.ic_tips_fail
                    )
                    AppLogger.debug("${resource.message}")
                    // A null message reaches the error callback as an empty string.
                    actionErr?.invoke(resource.message ?: "")
                }
            }
        }
    }
}
