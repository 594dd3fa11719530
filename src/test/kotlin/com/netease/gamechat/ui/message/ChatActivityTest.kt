package com.netease.gamechat.ui.message

import android.os.SystemClock
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.attachment.CustomAttachment
import app.chat.item.MessageItem
import app.room.widget.ConfirmDialog
import app.room.settings.RecentContactFragment
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.InviteMsg
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.main.MainActivity
import com.netease.nimlib.sdk.ImServer
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J19: the private chat, reached from the recent contacts of the main screen. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun MsgService.text(to: String, text: String) =
        sendMessage(MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text), false)

    /** From the main screen's messages tab, taps the conversation with [name]. */
    private fun openChat(name: String): ChatActivity {
        SystemClock.sleep(600)
        host.showing().findViewById<View>(R.id.chat).performClick()
        host.settle()
        val page = (host.showing() as MainActivity).supportFragmentManager.fragments
            .filterIsInstance<RecentContactFragment>().single()
        val list = page.requireView().findViewById<RecyclerView>(R.id.contactList)
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.nickname).text == name }
        SystemClock.sleep(600)
        (row.findViewById<View>(R.id.avatar).parent as View).performClick()
        return host.settle() as ChatActivity
    }

    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.input).setText(text)
        SystemClock.sleep(600)
        chat.findViewById<View>(R.id.send).performClick()
        host.settle()
    }

    /** A user's tap on the shown text (dialogs first), or on the nearest parent that takes clicks. */
    private fun tap(text: String): android.app.Activity {
        val roots = host.dialogs().mapNotNull { it.window?.decorView }.reversed() + host.showing().window.decorView
        var view = roots.firstNotNullOfOrNull { find(it, text) } ?: error("\"$text\" is not showing: ${host.visibleTexts()}")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        SystemClock.sleep(600)
        view.performClick()
        return host.settle()
    }

    private fun find(v: View, text: String): View? = when {
        !v.isShown -> null
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        v is TextView && v.text.toString() == text -> v
        else -> null
    }

    /** Scrolls the chat to its message that [which] picks and taps it. */
    private fun tapMessage(chat: ChatActivity, which: (IMMessage) -> Boolean): android.app.Activity {
        val position = chat.msgAdapter.items.indexOfFirst { it is MessageItem && which(it.message) }
        val list = chat.findViewById<RecyclerView>(R.id.msgList)
        list.scrollToPosition(position)
        host.settle(200)
        SystemClock.sleep(600)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return host.settle()
    }

    private fun invite(msg: IMMessage) = (msg.attachment as? CustomAttachment)?.let { ApiService.fromJson(it.data, InviteMsg::class.java) }

    private fun shown(chat: ChatActivity) = chat.msgAdapter.items.filterIsInstance<MessageItem>().map { it.message }

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString()

    private fun <T> query(call: (MsgService) -> com.netease.nimlib.sdk.InvocationFuture<T>, client: NIMClient? = null): T? {
        var value: T? = null
        call(client?.service(MsgService::class.java) ?: NIMClient.getService(MsgService::class.java))
            .setCallback(object : RequestCallbackWrapper<T>() {
                override fun onResult(code: Int, result: T?, exception: Throwable?) {
                    value = result
                }
            })
        host.settle(200)
        return value
    }

    private fun history(with: String, client: NIMClient? = null): List<IMMessage> = query({
        it.queryMessageListEx(MessageBuilder.createEmptyMessage(with, SessionTypeEnum.P2P, Long.MAX_VALUE),
            QueryDirectionEnum.QUERY_OLD, 100, true)
    }, client).orEmpty()

    private fun recent(of: String, client: NIMClient? = null): RecentContact? =
        query({ it.queryRecentContacts() }, client)?.firstOrNull { it.contactId == of }

    @Test
    fun typedTextReachesThePeerWithItsUnreadCount() {
        val me = host.signIn("carol")
        val (dave, client) = host.peer("dave")
        host.launch()
        client.service(MsgService::class.java).text(me.accid, "ready?")
        val chat = openChat("dave")
        assertEquals(listOf("ready?"), shown(chat).map { it.content })

        send(chat, "yes, go")
        assertEquals(listOf("ready?", "yes, go"), shown(chat).map { it.content })
        assertEquals("", chat.findViewById<EditText>(R.id.input).text.toString())
        // the peer's side: the text in its history, its conversation with one unread
        val got = history(me.accid, client).last()
        assertEquals("yes, go" to MsgDirectionEnum.In, got.content to got.direct)
        assertEquals(1, recent(me.accid, client)!!.unreadCount)
        assertEquals("yes, go", recent(dave.accid)!!.content)
    }

    @Test
    fun invitedRoomOpensAndTheRoomIsInvitedBack() {
        val me = host.signIn("kim")
        val (lee, client) = host.peer("lee")
        val room = synchronized(host.server.store) {
            host.server.store.run { createRoom(lee, topic("2"), emptyList(), "Duo night", 0) }
        }
        host.launch()
        val msgs = client.service(MsgService::class.java)
        msgs.text(me.accid, "join me")
        val picture = File(host.app.cacheDir, "map.jpg").apply { writeBytes(ByteArray(16)) }
        msgs.sendMessage(MessageBuilder.createImageMessage(me.accid, SessionTypeEnum.P2P, picture), false)
        msgs.sendMessage(MessageBuilder.createCustomMessage(me.accid, SessionTypeEnum.P2P,
            CustomAttachment(ApiService.toJson(InviteMsg(1003, room.id, 1, "", "Starfall Arena", "2")))), false)
        val chat = openChat("lee")
        assertEquals(listOf(MsgTypeEnum.text, MsgTypeEnum.image, MsgTypeEnum.custom), shown(chat).map { it.msgType })

        val entered = tapMessage(chat) { invite(it)?.roomId == room.id }
        assertTrue("showing $entered", entered is ChatRoomActivity)
        assertTrue(synchronized(host.server.store) { me.id in room.members })

        // back on the chat with the room open: its icon invites the peer to it
        SystemClock.sleep(600)
        entered.findViewById<View>(R.id.reduceRoom).performClick()
        assertTrue(host.settle() === chat)
        assertTrue(chat.findViewById<View>(R.id.topicIcon).isShown)
        SystemClock.sleep(600)
        chat.findViewById<View>(R.id.topicIcon).performClick()
        host.settle()
        val last = history(me.accid, client).last()
        val sent = invite(last)!!
        assertEquals(room.id to "Starfall Arena", sent.roomId to sent.name)
        assertEquals(MsgDirectionEnum.In, last.direct)
    }

    @Test
    fun inviteAsksToSwitchRoomsAndToLinkTheGame() {
        val me = host.signIn("max")
        val (ned, client) = host.peer("ned")
        val (bound, talk) = synchronized(host.server.store) {
            host.server.store.run {
                // a seed room of a game that needs a linked account
                rooms.values.first { it.topic["id"] == "1" } to createRoom(ned, topic("3"), emptyList(), "Talk", 0)
            }
        }
        host.launch()
        for (invite in listOf(InviteMsg(1003, bound.id, 1, "", "Among Us", "1"), InviteMsg(1003, talk.id, 2, "", "Free Talk", "3"))) {
            client.service(MsgService::class.java).sendMessage(MessageBuilder.createCustomMessage(me.accid, SessionTypeEnum.P2P,
                CustomAttachment(ApiService.toJson(invite))), false)
            SystemClock.sleep(1000)
        }
        val chat = openChat("ned")
        val room = tapMessage(chat) { invite(it)?.roomId == talk.id }
        assertTrue("showing $room", room is ChatRoomActivity)
        SystemClock.sleep(600)
        room.findViewById<View>(R.id.reduceRoom).performClick()
        assertTrue(host.settle() === chat)

        // in a room, another room's invite asks first
        tapMessage(chat) { invite(it)?.roomId == bound.id }
        assertEquals("You are in another room. Leave it and enter this one?",
            host.dialogs().filterIsInstance<ConfirmDialog>().last().findViewById<TextView>(R.id.message)!!.text.toString())
        tap("Enter")
        // that room's game needs a linked account: the server refuses (5009) and the chat offers to link one
        assertEquals("Link your game account to enter this room",
            host.dialogs().filterIsInstance<ConfirmDialog>().last().findViewById<TextView>(R.id.message)!!.text.toString())
        assertTrue(synchronized(host.server.store) { me.id !in bound.members })
        assertTrue(chat === host.showing())
    }

    @Test
    fun moreMenuClearsReportsAndBlocks() {
        val me = host.signIn("olga")
        val (pat, client) = host.peer("pat")
        host.launch()
        client.service(MsgService::class.java).text(me.accid, "hello")
        var chat = openChat("pat")

        SystemClock.sleep(600)
        chat.findViewById<View>(R.id.more).performClick()
        host.settle()
        tap("Clear chat history")
        assertTrue(shown(chat).isEmpty())
        assertTrue(history(pat.accid).isEmpty())
        assertEquals("Chat history cleared", toast())

        SystemClock.sleep(600)
        chat.findViewById<View>(R.id.more).performClick()
        host.settle()
        val report = tap("Report and block")
        assertTrue("showing $report", report is com.netease.gamechat.ui.my.ReportActivity)
        assertEquals(pat.id, report.intent.getStringExtra("EXTRA_TARGET_ID"))
        assertTrue(report.intent.getBooleanExtra("EXTRA_IS_AND_PULL_BLACK", false))
        report.finish()
        chat = host.settle() as ChatActivity

        client.service(MsgService::class.java).text(me.accid, "still there?")
        host.settle()
        SystemClock.sleep(600)
        chat.findViewById<View>(R.id.more).performClick()
        host.settle()
        tap("Block")
        tap("OK")
        // blocked on the server (and so on the IM service): the chat closes with its history gone
        assertTrue(synchronized(host.server.store) { pat.id in me.blacklist })
        assertTrue(chat.isFinishing)
        assertTrue(history(pat.accid).isEmpty())
        var code = 0
        client.service(MsgService::class.java).text(me.accid, "hello?").setCallback(object : RequestCallbackWrapper<Void>() {
            override fun onResult(c: Int, result: Void?, exception: Throwable?) {
                code = c
            }
        })
        host.settle()
        assertEquals(7101, code)
    }

    @Test
    fun imageGateStaysClosed() {
        val me = host.signIn("quinn")
        val (rob, client) = host.peer("rob")
        host.launch()
        // the peer has written: the gate's check stores its outcome in the config table, whose cipher key the
        // app never sets, so storing fails and the gate stays closed
        client.service(MsgService::class.java).text(me.accid, "hi")
        val chat = openChat("rob")
        assertEquals(app.model.Status.ERROR, chat.viewModel.result.value?.status)
        assertTrue(!chat.isSending)
        SystemClock.sleep(600)
        chat.findViewById<View>(R.id.selectPic).performClick()
        host.settle()
        assertEquals("Pictures can be sent after you both follow each other", toast())
        // no picture picked
        assertNull(chat.tempUri)
    }

    @Test
    fun refusedBlockedAndFilteredTexts() {
        val me = host.signIn("sara")
        val (tom, client) = host.peer("tom")
        host.launch()
        client.service(MsgService::class.java).text(me.accid, "hi")
        val chat = openChat("tom")

        ImServer.antiSpam("darn", false)
        ImServer.antiSpam("scam", true)
        send(chat, "darn it")
        send(chat, "a scam link")
        // the replaced word reaches the peer as **; the blocked text shows here but is not sent
        assertEquals(listOf("hi", "** it"), history(me.accid, client).map { it.content })
        assertEquals(listOf("hi", "** it", "a scam link"), shown(chat).map { it.content })

        // the peer has blocked this user: the message is refused and a tip follows it
        ImServer.blackList(tom.accid, me.accid, true)
        send(chat, "why?")
        host.settle()
        val last = shown(chat).takeLast(2)
        assertEquals("why?", last[0].content)
        assertEquals(MsgTypeEnum.tip to "This user does not accept your messages", last[1].msgType to last[1].content)
        assertEquals(listOf("hi", "** it"), history(me.accid, client).map { it.content })
    }

    @Test
    fun olderMessagesLoadOnScrollingToTheTop() {
        val me = host.signIn("uma")
        val (vic, client) = host.peer("vic")
        host.launch()
        repeat(25) {
            client.service(MsgService::class.java).text(me.accid, "m$it")
            SystemClock.sleep(10)
        }
        val chat = openChat("vic")
        assertEquals((5 until 25).map { "m$it" }, shown(chat).map { it.content })

        // the user drags the list down to its top
        val list = chat.findViewById<RecyclerView>(R.id.msgList)
        val x = list.width / 2f
        var y = 10f
        var time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        while (list.computeVerticalScrollOffset() > 0) {
            time += 100
            y += 100
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        time += 500
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        host.settle()
        assertEquals((0 until 25).map { "m$it" }, shown(chat).map { it.content })
        // fewer than a page: no more to load, the peer's card heads the list
        assertTrue(!chat.msgAdapter.hasMore)
        assertTrue(chat.msgAdapter.items.first() is app.room.settings.UserInfoItem)
    }

    @Test
    fun forbiddenPeerIsNoticedAndFollowed() {
        val me = host.signIn("wes")
        val (xia, client) = host.peer("xia")
        synchronized(host.server.store) { xia.status = 1 }
        host.launch()
        client.service(MsgService::class.java).text(me.accid, "hi")
        val chat = openChat("xia")
        assertEquals("This user cannot reply", toast())

        val follow = chat.findViewById<View>(R.id.follow)
        assertTrue(follow.isShown)
        SystemClock.sleep(600)
        follow.performClick()
        host.settle()
        assertTrue(synchronized(host.server.store) { xia.id in me.following })
        assertTrue(!follow.isShown)
    }
}
