/*
 * Message attachment whose JSON is the held string, or empty.
 */
package app.chat.attachment

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

class CustomAttachment(val data: String?) : MsgAttachment {

    override fun toJson(send: Boolean): String = data ?: ""
}
