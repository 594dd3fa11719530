/*
 * Routes a tap on an IM notification to the matching screen, then closes itself. Two extras are
 * checked, a serialized IMMessage list and a JSON list of JalnoliaMsg. For the first entry of each
 * non-empty list, it opens MainActivity and then either the system-message screen or a chat for
 * that session. Both blocks run independently, so when both extras are present the screens are
 * started twice.
 */
package com.netease.gamechat.im

import android.content.Intent
import android.os.Bundle
import app.base.ChatRoomBaseActivity
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.JalnoliaMsg
import com.netease.gamechat.ui.main.MainActivity
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.gamechat.ui.message.SystemMsgActivity
import com.netease.nimlib.sdk.msg.model.IMMessage

class NimNotificationDispatchActivity : ChatRoomBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serializable: java.io.Serializable? = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
        // A failed cast yields null instead of throwing.
        val list = serializable as? ArrayList<IMMessage>
        if (list != null && list.isNotEmpty()) {
            val imMessage = list[0]
            startActivity(Intent(this, MainActivity::class.java))
            if (imMessage.sessionId == "system") {
                startActivity(Intent(this, SystemMsgActivity::class.java))
            } else {
                val accId = imMessage.sessionId
                startActivity(Intent(this, ChatActivity::class.java).apply {
                    putExtra("acc_id", accId)
                })
            }
        }

        val msgs = ApiService.parseList(
            intent.getStringExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT"),
            JalnoliaMsg::class.java
        )
        if (msgs != null && msgs.isNotEmpty()) {
            val msg = msgs[0]
            startActivity(Intent(this, MainActivity::class.java))
            if (msg.sessionId == "system") {
                startActivity(Intent(this, SystemMsgActivity::class.java))
            } else {
                val accId = msg.sessionId
                startActivity(Intent(this, ChatActivity::class.java).apply {
                    putExtra("acc_id", accId)
                })
            }
        }
        // finish runs on every path, including when neither extra holds a message.
        finish()
    }
}
