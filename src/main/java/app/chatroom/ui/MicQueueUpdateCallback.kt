/*
 * Turns the chat SDK's RequestCallback for a mic-queue update into a CompletableDeferred, so a
 * coroutine can await it and get true or an UpdateMicQueueException.
 */
package app.chatroom.ui

import app.common.util.AppLogger
import com.netease.gamechat.ui.chatroom.UpdateMicQueueException
import com.netease.nimlib.sdk.RequestCallback
import kotlinx.coroutines.CompletableDeferred

class MicQueueUpdateCallback(private val continuation: CompletableDeferred<Boolean>) :
    RequestCallback<Void?> {
    /**
     * 本次请求异常
     *
     * @param exception 请求异常
     */
    override fun onException(exception: Throwable?) {
        AppLogger.info("update queue exception: ${exception?.message}")
        // The exception's message is only logged, and the UpdateMicQueueException is built without
        // the failure code that onFailed supplies.
        continuation.completeExceptionally(UpdateMicQueueException())
    }

    /**
     * 本次请求失败
     *
     * @param code 失败码
     */
    override fun onFailed(code: Int) {
        continuation.completeExceptionally(UpdateMicQueueException(code))
    }

    /**
     * 本次请求成功
     *
     * @param param 成功返回结果
     */
    override fun onSuccess(param: Void?) {
        continuation.complete(true)
    }

}
