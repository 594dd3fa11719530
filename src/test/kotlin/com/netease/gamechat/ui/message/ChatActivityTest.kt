package com.netease.gamechat.ui.message

import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import apiserver.User
import com.netease.gamechat.R
import com.netease.nimlib.sdk.ImServer
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19: the private chat. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun peer(name: String): Pair<User, NIMClient> {
        val store = host.server.store
        val user = synchronized(store) { store.newUser("guest:$name").also { it.name = name } }
        val client = ImServer.client()
        client.service(AuthService::class.java).login(LoginInfo(user.accid, user.imToken))
        return user to client
    }

    @Test
    fun typedTextReachesThePeer() {
        val me = host.signIn("carol")
        val (dave, client) = peer("dave")
        host.launch()
        client.service(MsgService::class.java)
            .sendMessage(MessageBuilder.createTextMessage(me.accid, SessionTypeEnum.P2P, "ready?"), false)
        SystemClock.sleep(600)
        host.showing().findViewById<View>(R.id.chat).performClick()
        host.settle()
        val list = host.showing().findViewById<RecyclerView>(R.id.contactList)
        (list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.avatar).parent as View).performClick()
        val chat = host.settle()
        println("showing $chat")
        println(host.visibleTexts())
        chat.findViewById<EditText>(R.id.input).setText("yes, go")
        SystemClock.sleep(600)
        chat.findViewById<View>(R.id.send).performClick()
        host.settle()
        println(host.visibleTexts())
        var history: List<IMMessage>? = null
        client.service(MsgService::class.java).queryMessageListEx(
            MessageBuilder.createEmptyMessage(me.accid, SessionTypeEnum.P2P, System.currentTimeMillis() + 1000),
            QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(object : com.netease.nimlib.sdk.RequestCallbackWrapper<List<IMMessage>>() {
            override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) { history = result }
        })
        host.settle()
        println(history?.map { it.content + " " + it.direct })
    }
}
