package com.netease.gamechat.ui.message

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.User
import app.chat.attachment.CustomAttachment
import app.chat.item.MessageItem
import app.db.AesDecryptor
import app.room.settings.UserInfoItem
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.InviteMsg
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.my.ReportActivity
import com.netease.nimlib.sdk.ImServer
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** J19: the private chat, opened from its conversation in the recent contacts of the main screen. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private class Chat(val me: User, val peer: User, val client: NIMClient, val screen: ChatActivity)

    /**
     * [me] starts the app and opens the conversation with [peer], who has written [texts] (or what [write]
     * sends, after the app's start).
     */
    private fun chat(me: String, peer: String, vararg texts: String, write: (User, NIMClient) -> Unit = { _, _ -> }): Chat {
        val user = host.signIn(me)
        val (other, client) = host.peer(peer)
        host.launch()
        texts.forEach { host.say(client, user.accid, it) }
        write(user, client)
        return Chat(user, other, client, host.openConversation(peer) as ChatActivity)
    }

    private fun inviteTo(client: NIMClient, to: String, invite: InviteMsg) = client.service(MsgService::class.java)
        .sendMessage(MessageBuilder.createCustomMessage(to, SessionTypeEnum.P2P, CustomAttachment(ApiService.toJson(invite))), false)

    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.input).setText(text)
        host.tap(chat.findViewById(R.id.send))
    }

    /** A user's tap on the shown text (a dialog's first). */
    private fun tap(text: String) = host.tap(host.viewWithText(text))

    /** Scrolls the chat to the message that [which] picks and taps it. */
    private fun tapMessage(chat: ChatActivity, which: (IMMessage) -> Boolean): Activity {
        val position = chat.msgAdapter.items.indexOfFirst { it is MessageItem && which(it.message) }
        val list = chat.findViewById<RecyclerView>(R.id.msgList)
        list.scrollToPosition(position)
        host.settle(200)
        return host.tap(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun invite(msg: IMMessage) = (msg.attachment as? CustomAttachment)?.let { ApiService.fromJson(it.data, InviteMsg::class.java) }

    private fun shown(chat: ChatActivity) = chat.msgAdapter.items.filterIsInstance<MessageItem>().map { it.message }

    private fun dialogMessage() = host.dialogs().filterIsInstance<ConfirmDialog>().last().findViewById<TextView>(R.id.message)!!.text.toString()

    @Test
    fun typedTextReachesThePeerWithItsUnreadCount() {
        val picture = File(host.app.cacheDir, "map.jpg").apply { writeBytes(ByteArray(16)) }
        val chat = chat("carol", "dave", "ready?") { me, client ->
            client.service(MsgService::class.java).sendMessage(MessageBuilder.createImageMessage(me.accid, SessionTypeEnum.P2P, picture), false)
        }
        assertEquals(listOf(MsgTypeEnum.text, MsgTypeEnum.image), shown(chat.screen).map { it.msgType })
        // every row (the peer's card and both messages) fits on the screen at once
        assertEquals(chat.screen.msgAdapter.itemCount, chat.screen.findViewById<RecyclerView>(R.id.msgList).childCount)

        send(chat.screen, "yes, go")
        assertEquals("yes, go" to MsgDirectionEnum.Out, shown(chat.screen).last().let { it.content to it.direct })
        assertEquals("", chat.screen.findViewById<EditText>(R.id.input).text.toString())
        // the peer's side: the text in its history, its conversation with one unread; this side's shows the text
        val got = host.history(chat.me.accid, chat.client).last()
        assertEquals("yes, go" to MsgDirectionEnum.In, got.content to got.direct)
        assertEquals(1, host.recents(chat.client).single { it.contactId == chat.me.accid }.unreadCount)
        assertEquals("yes, go", host.recents().single { it.contactId == chat.peer.accid }.content)
    }

    @Test
    fun invitedRoomOpensAndTheRoomIsInvitedBack() {
        var room: apiserver.Room? = null
        val chat = chat("kim", "lee") { me, client ->
            room = synchronized(host.server.store) {
                host.server.store.run { createRoom(users.values.single { it.name == "lee" }, topic("2"), emptyList(), "Duo night", 0) }
            }
            inviteTo(client, me.accid, InviteMsg(1003, room!!.id, 1, "", "Starfall Arena", "2"))
        }
        val entered = tapMessage(chat.screen) { invite(it)?.roomId == room!!.id }
        assertTrue("showing $entered", entered is ChatRoomActivity)
        assertTrue(synchronized(host.server.store) { chat.me.id in room!!.members })

        // back on the chat with the room open: its icon invites the peer to the room
        assertTrue(host.tap(entered.findViewById(R.id.reduceRoom)) === chat.screen)
        assertTrue(chat.screen.findViewById<View>(R.id.topicIcon).isShown)
        host.tap(chat.screen.findViewById(R.id.topicIcon))
        val got = host.history(chat.me.accid, chat.client).last()
        assertEquals(MsgDirectionEnum.In, got.direct)
        assertEquals(room!!.id to "Starfall Arena", invite(got)!!.let { it.roomId to it.name })
    }

    @Test
    fun inviteAsksToSwitchRoomsAndToLinkTheGame() {
        val store = host.server.store
        // a seed room of a game that needs a linked account, and a voice chat room
        val bound = synchronized(store) { store.rooms.values.first { it.topic["id"] == "1" } }
        var talk: apiserver.Room? = null
        val chat = chat("max", "ned") { me, client ->
            talk = synchronized(store) { store.run { createRoom(users.values.single { it.name == "ned" }, topic("3"), emptyList(), "Talk", 0) } }
            inviteTo(client, me.accid, InviteMsg(1003, bound.id, 1, "", "Among Us", "1"))
            SystemClock.sleep(1000)
            inviteTo(client, me.accid, InviteMsg(1003, talk!!.id, 2, "", "Free Talk", "3"))
        }
        val room = tapMessage(chat.screen) { invite(it)?.roomId == talk!!.id }
        assertTrue("showing $room", room is ChatRoomActivity)
        assertTrue(host.tap(room.findViewById(R.id.reduceRoom)) === chat.screen)

        // in a room, another room's invite asks first
        tapMessage(chat.screen) { invite(it)?.roomId == bound.id }
        assertEquals("You are in another room. Leave it and enter this one?", dialogMessage())
        tap("Enter")
        // that room's game needs a linked account: the server refuses (5009) and the chat offers to link one
        assertEquals("Link your game account to enter this room", dialogMessage())
        assertTrue(synchronized(store) { chat.me.id !in bound.members })
        assertTrue(chat.screen === host.showing())
    }

    @Test
    fun moreMenuClearsReportsAndBlocks() {
        val chat = chat("olga", "pat", "hello")
        host.tap(chat.screen.findViewById(R.id.more))
        tap("Clear chat history")
        assertTrue(shown(chat.screen).isEmpty())
        assertTrue(host.history(chat.peer.accid).isEmpty())
        assertEquals("Chat history cleared", host.toast())

        host.tap(chat.screen.findViewById(R.id.more))
        val report = tap("Report and block")
        assertTrue("showing $report", report is ReportActivity)
        assertEquals(chat.peer.id, report.intent.getStringExtra("EXTRA_TARGET_ID"))
        assertTrue(report.intent.getBooleanExtra("EXTRA_IS_AND_PULL_BLACK", false))
        report.finish()
        assertTrue(host.settle() === chat.screen)

        host.say(chat.client, chat.me.accid, "still there?")
        host.tap(chat.screen.findViewById(R.id.more))
        tap("Block")
        tap("OK")
        // blocked on the server (and so on the IM service): the chat closes with its history gone
        assertTrue(synchronized(host.server.store) { chat.peer.id in chat.me.blacklist })
        assertTrue(chat.screen.isFinishing)
        assertTrue(host.history(chat.peer.accid).isEmpty())
        var code = 0
        host.say(chat.client, chat.me.accid, "hello?").setCallback(object : RequestCallbackWrapper<Void>() {
            override fun onResult(c: Int, result: Void?, exception: Throwable?) {
                code = c
            }
        })
        host.settle()
        assertEquals(7101, code)
    }

    @Test
    fun picturesGoOnceThePeerHasWritten() {
        // only this user has written: the chat refuses pictures
        val me = host.signIn("quinn")
        val (peer, client) = host.peer("rob")
        host.launch()
        host.say(NIMClient.app, peer.accid, "hi rob")
        var chat = host.openConversation("rob") as ChatActivity
        host.tap(chat.findViewById(R.id.selectPic))
        assertEquals("Pictures can be sent after they reply to you", host.toast())
        assertTrue(host.asked.isEmpty())

        // the peer answers; on opening the chat again its history opens the gate, a gallery picture goes
        host.say(client, me.accid, "hi quinn")
        host.tap(chat.findViewById(R.id.back))
        chat = host.openConversation("hi quinn") as ChatActivity
        assertTrue(chat.isSending)
        host.tap(chat.findViewById(R.id.selectPic))
        host.answer(host.asked.single(), Activity.RESULT_OK, Intent().setData(host.gallery.add("map.png")))
        assertEquals(MsgTypeEnum.image, host.history(me.accid, client).last().msgType)
        // the gate's outcome is stored enciphered and reads back as "1"
        val stored = chat.viewModel.database.openHelper.readableDatabase.query("SELECT value FROM config").use { it.moveToFirst(); it.getString(0) }
        assertEquals("1" to false, AesDecryptor.decrypt(stored).data to (stored == "1"))
    }

    @Test
    fun refusedBlockedAndFilteredTexts() {
        val chat = chat("sara", "tom", "hi")
        ImServer.antiSpam("darn", false)
        ImServer.antiSpam("scam", true)
        send(chat.screen, "darn it")
        send(chat.screen, "a scam link")
        // the replaced word reaches the peer as **; the blocked text shows here but is not sent
        assertEquals(listOf("hi", "** it"), host.history(chat.me.accid, chat.client).map { it.content })
        assertEquals(listOf("hi", "** it", "a scam link"), shown(chat.screen).map { it.content })

        // the peer has blocked this user: the message is refused and a tip follows it
        ImServer.blackList(chat.peer.accid, chat.me.accid, true)
        send(chat.screen, "why?")
        val last = shown(chat.screen).takeLast(2)
        assertEquals("why?", last[0].content)
        assertEquals(MsgTypeEnum.tip to "This user does not accept your messages", last[1].msgType to last[1].content)
        assertEquals(listOf("hi", "** it"), host.history(chat.me.accid, chat.client).map { it.content })
    }

    @Test
    fun olderMessagesLoadOnScrollingToTheTop() {
        val chat = chat("uma", "vic") { me, client ->
            repeat(25) {
                host.say(client, me.accid, "m$it")
                SystemClock.sleep(10)
            }
        }
        assertEquals((5 until 25).map { "m$it" }, shown(chat.screen).map { it.content })

        host.dragToTop(chat.screen.findViewById(R.id.msgList))
        assertEquals((0 until 25).map { "m$it" }, shown(chat.screen).map { it.content })
        // fewer than a page: no more to load, the peer's card heads the list
        assertTrue(!chat.screen.msgAdapter.hasMore)
        assertTrue(chat.screen.msgAdapter.items.first() is UserInfoItem)
    }

    @Test
    fun forbiddenPeerIsNoticedAndFollowed() {
        val chat = chat("wes", "xia") { me, client ->
            synchronized(host.server.store) { host.server.store.users.values.single { it.name == "xia" }.status = 1 }
            host.say(client, me.accid, "hi")
        }
        assertEquals("This user cannot reply", host.toast())

        val follow = chat.screen.findViewById<View>(R.id.follow)
        assertTrue(follow.isShown)
        host.tap(follow)
        assertTrue(synchronized(host.server.store) { chat.peer.id in chat.me.following })
        assertTrue(!follow.isShown)
    }
}
