/*
 * Callback for a text message sent in a topic. It logs the result code together with the topic.
 * For one specific code it inserts a local tip message into the same session, built from the
 * user_reject_your_msg string.
 */
package app.room.settings

import app.common.util.AppLogger
import com.netease.gamechat.R
import com.netease.gamechat.model.TopicInfo
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage

class TipMessageCallback(
    private val activityRef: TopicListViewModel,
    val topic: TopicInfo,
    val message: IMMessage
) : RequestCallbackWrapper<Void>() {

    override fun onResult(code: Int, result: Void?, exception: Throwable?) {
        AppLogger.info("text msg send, code=${code}, topicInfo=${topic}")
        val vm = activityRef
        val imMsg = message
        // Every other code, including success, only logs.
        if (code.toShort() == 7101.toShort()) {
            // 对方拒收消息时在本地插入提示(不计入未读)
            val msg =
                MessageBuilder.createTipMessage(imMsg.sessionId, imMsg.sessionType)
            msg.content = vm.context.getString(R.string.user_reject_your_msg)
            // The tip is marked as successful, so it is stored as a finished message rather than a
            // pending send.
            msg.status = MsgStatusEnum.success
            val config = CustomMessageConfig()
            config.enableUnreadCount = false
            msg.config = config
            // saveMessageToLocal stores the tip on the device only; nothing is sent over the
            // network.
            NIMClient.getService(MsgService::class.java).saveMessageToLocal(msg, true)
        }
    }
}
