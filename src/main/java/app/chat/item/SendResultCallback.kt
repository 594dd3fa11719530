/*
 * Handles a resend's result. A blacklist-flagged original is always deleted from local history.
 * Code 200 marks it successful and moves its row to the bottom, and 7101 moves the row and saves a
 * local tip message. Other codes only log.
 */
package app.chat.item

import androidx.recyclerview.widget.RecyclerView
import app.common.util.AppLogger
import com.netease.gamechat.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig

class SendResultCallback(private val action: ResendAction) : RequestCallbackWrapper<Void>(){
    override fun onResult(code: Int, v: Void?, exception: Throwable?) {
        AppLogger.info("text msg send, code=$code")
        // The original message is deleted whatever the result code; a forward copy is what
        // ResendAction actually sent.
        if (action.handler.message?.isInBlackList == true) {
            NIMClient.getService(MsgService::class.java).deleteChattingHistory(action.handler.message)
        }
        if (code == 200) {
            action.handler.message?.status = MsgStatusEnum.success
            // Assumes the row is still attached to a RecyclerView whose adapter is a
            // MsgListAdapter; otherwise the cast throws.
            val adapter = action.handler.itemView.parent as RecyclerView
            (adapter.adapter as MsgListAdapter).moveToBottom(action.handler.item)
        } else if (code == 7101) {
            val adapter = action.handler.itemView.parent as RecyclerView
            (adapter.adapter as MsgListAdapter).moveToBottom(action.handler.item)
            action.handler.message?.let {
                val tipMessage = MessageBuilder.createTipMessage(it.sessionId, it.sessionType)
                tipMessage.content =
                    action.handler.itemView.context.getString(R.string.user_reject_your_msg)
                tipMessage.status = MsgStatusEnum.success
                // Turns off the unread count so the local tip doesn't count as an unread message.
                val customMessageConfig = CustomMessageConfig()
                customMessageConfig.enableUnreadCount = false
                tipMessage.config = customMessageConfig
                NIMClient.getService(MsgService::class.java)
                    .saveMessageToLocal(tipMessage, true)
            }
        }
    }
}
