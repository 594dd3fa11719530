/*
 * Send callback for a topic text message. It passes the code and message to
 * ChatViewModel.insertRejectTip, then logs the code with the topic info in its string form.
 */
package app.room.settings

import com.netease.gamechat.model.TopicInfo
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.model.IMMessage
import app.common.util.AppLogger

class TopicTextMessageCallback(
    private val viewModel: ChatViewModel,
    private val message: IMMessage,
    private val topicInfo: TopicInfo
) : RequestCallbackWrapper<Void>() {
    override fun onResult(code: Int, result: Void?, exception: Throwable?) {
        ChatViewModel.insertRejectTip(viewModel, code, message)
        AppLogger.info("text msg send, code=$code, topicInfo=$topicInfo")
    }
}
