/*
 * Resends the holder's message when invoked from the failure dialog. A message flagged as in the
 * blacklist is replaced by a forward copy in the same session, sent with the resend flag false.
 * The result goes to SendResultCallback, which refers back to this action to reach the holder.
 */
package app.chat.item

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService

class ResendAction(val handler: BaseMessageHolder) : () -> Unit{
    override fun invoke() {
        var message = handler.message
        var resendToServer = true
        if (handler.message?.isInBlackList == true) {
            message = MessageBuilder.createForwardMessage(
                handler.message!!,
                handler.message!!.sessionId,
                handler.message!!.sessionType
            )
            resendToServer = false
        }
        NIMClient.getService(MsgService::class.java).sendMessage(message, resendToServer)
            .setCallback(
                SendResultCallback(this)
            )
    }
}
