package com.netease.gamechat.api

import app.chat.attachment.CustomAttachment
import com.netease.gamechat.im.model.InviteMsg
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONObject

/**
 * The room invite a custom message carries (attachment type 1003), or null for any other message.
 */
val IMMessage.inviteMsg: InviteMsg?
    get() {
        val data = (attachment as? CustomAttachment)?.data ?: return null
        val type = try {
            JSONObject(data).getInt("type")
        } catch (e: Exception) {
            -1
        }
        return if (type == 1003) ApiService.fromJson(data, InviteMsg::class.java) else null
    }
