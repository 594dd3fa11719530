/*
 * Wraps an IMMessage as a list item and picks its type code from the message's direction and type.
 * These codes are the ones that LayoutResolver turns into layouts and ViewHolderFactory2 turns
 * into holders. The showHeader flag can be changed but is not read here.
 */
package app.chat.item

import app.chat.attachment.CustomAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONObject

class MessageItem(val message: IMMessage, var showHeader: Boolean = false) : ListItem() {
    override fun getItemType(): Int {
        when(message.direct) {
            MsgDirectionEnum.Out -> {
                when(message.msgType) {
                    MsgTypeEnum.text -> return 20
                    MsgTypeEnum.image -> return 22
                    MsgTypeEnum.tip -> return 50
                    MsgTypeEnum.custom -> {
                        var v = -1
                        // Custom messages read an integer "type" field from the CustomAttachment's
                        // JSON data. A non-custom attachment, unparsable JSON, or a missing or
                        // non-integer field leaves v at -1.
                        val custom = if (message.attachment is CustomAttachment) message.attachment as CustomAttachment else null
                        if (custom != null) {
                            try {
                                v = JSONObject(custom.data).getInt("type")
                            } catch (e: Exception) {
                            }
                        }
                        // Only 1003 gets its own code: outgoing data {"type":1003} returns 51, and
                        // any other value falls through to the final return.
                        if (v == 1003)
                            return 51
                    }
                }
            }
            MsgDirectionEnum.In -> {
                when(message.msgType) {
                    MsgTypeEnum.text -> return 21
                    MsgTypeEnum.image -> return 23
                    MsgTypeEnum.tip -> return 50
                    MsgTypeEnum.custom -> {
                        var v = -1
                        val custom = if (message.attachment is CustomAttachment) message.attachment as CustomAttachment else null
                        if (custom != null) {
                            try {
                                v = JSONObject(custom.data).getInt("type")
                            } catch (e: Exception) {
                            }
                        }
                        if (v == 1003)
                            return 52
                    }
                }
            }
        }
        // Reached for unmatched message types, other custom values, and any direction other than
        // Out and In.
        return 100
    }
}
