/*
 * Send callback for a text message. It passes the code and message to
 * ChatViewModel.insertRejectTip, then logs the code with the sent content.
 */
package app.room.settings

import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.model.IMMessage
import app.common.util.AppLogger

class TextContentCallback(
    private val viewModel: ChatViewModel,
    private val message: IMMessage,
    private val content: String
) : RequestCallbackWrapper<Void>() {
    override fun onResult(code: Int, result: Void?, exception: Throwable?) {
        ChatViewModel.insertRejectTip(viewModel, code, message)
        AppLogger.info("text msg send, code=$code, content=$content")
    }
}
