/*
 * Send callback for an image message. It passes the result code and message to
 * ChatViewModel.insertRejectTip, then logs the code; the exception is not read.
 */
package app.room.settings

import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.model.IMMessage
import app.common.util.AppLogger

class ImageMessageCallback(
    private val viewModel: ChatViewModel,
    private val message: IMMessage
) : RequestCallbackWrapper<Void>() {
    override fun onResult(code: Int, result: Void?, exception: Throwable?) {
        ChatViewModel.insertRejectTip(viewModel, code, message)
        AppLogger.info("image msg send, code=$code")
    }
}
