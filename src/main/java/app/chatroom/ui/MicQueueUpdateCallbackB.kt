/*
 * Adapts a mic-queue update RequestCallback onto a CompletableDeferred. Success completes it with
 * true, and a failure code or an exception completes it exceptionally with
 * UpdateMicQueueException.
 */
package app.chatroom.ui

import app.common.util.AppLogger
import com.netease.gamechat.ui.chatroom.UpdateMicQueueException
import com.netease.nimlib.sdk.RequestCallback
import kotlinx.coroutines.CompletableDeferred

class MicQueueUpdateCallbackB(private  val continuation: CompletableDeferred<Boolean>) : RequestCallback<Void?> {
    override fun onException(exception: Throwable?) {
        AppLogger.info("update queue exception: ${exception?.message}")
        continuation.completeExceptionally(UpdateMicQueueException())
    }

    override fun onFailed(code: Int) {
        // The SDK failure code is passed into the exception, unlike in onException.
        continuation.completeExceptionally(UpdateMicQueueException(code))
    }

    override fun onSuccess(param: Void?) {
        continuation.complete(true)
    }
}
