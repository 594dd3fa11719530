package app.chatroom.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import apiserver.User
import app.common.util.SharedPrefs
import app.room.topic.RoomListView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.MemberInfo
import com.netease.gamechat.im.model.MicInfo
import com.netease.gamechat.im.model.StartGame
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserve
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment.NotificationType
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import host.AppHost

// The room's other side for the owner's tests (J14-J16): rooms the stand-in gives, entered from the lobby, and
// other accounts in them through their own IM clients.

/** The views of a type under a view. */
fun <T : View> viewsOf(v: View, cls: Class<T>): List<T> =
    (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewsOf(g.getChildAt(it), cls) } } ?: emptyList())

/** The view a tap on this text reaches: the text or its first clickable holder, up to its list row. */
fun AppHost.rowOf(text: String): View {
    var v = viewWithText(text)
    while (!v.isClickable && v.parent is View && v.parent !is RecyclerView) v = v.parent as View
    return v
}

/**
 * From the app's start: the signed-in [me] gets a room of [topicId] named [name] from the stand-in (as its
 * owner), opens it from the lobby's room list and waits for its seat.
 */
fun AppHost.enterOwnRoom(me: User, topicId: String, name: String): ChatRoomActivity {
    val store = server.store
    synchronized(store) {
        val topic = store.topic(topicId)
        store.createRoom(me, topic, store.defaults(topic), name, 0)
    }
    return openFromLobby(topicId, name)
}

/**
 * From the app's start: another account [owner] has a room of [topicId] named [name], is in its chat room on
 * seat 0; the signed-in user opens it from the lobby (the A/B flag that goes straight to the room, without the
 * open-mic prompt).
 */
fun AppHost.enterRoomOf(owner: String, topicId: String, name: String): Pair<Member, ChatRoomActivity> {
    val store = server.store
    val (u, imId) = synchronized(store) {
        val u = store.newUser("guest:$owner").also { it.name = owner }
        val topic = store.topic(topicId)
        u to store.createRoom(u, topic, store.defaults(topic), name, 0).imId
    }
    val member = Member(this, u, imId).also { it.sit(0) }
    SharedPrefs.putPref(app, "ab_test_flag", 1)
    return member to openFromLobby(topicId, name)
}

private fun AppHost.openFromLobby(topicId: String, name: String): ChatRoomActivity {
    val main = launch()
    var row: View? = null
    settleUntil {
        val list = viewsOf(main.window.decorView, RoomListView::class.java).firstOrNull { it.topicId == topicId }
        val at = list?.adapter?.rooms?.indexOfFirst { it.name == name } ?: -1
        row = if (at >= 0) list?.findViewById<RecyclerView>(R.id.roomList)?.findViewHolderForAdapterPosition(at)?.itemView else null
        row != null
    }
    tap(row!!)
    settleUntil { (showing() as? ChatRoomActivity)?.micAdapter != null && MicManager.currentMic != null }
    return showing() as ChatRoomActivity
}

/** A new account of the stand-in put in the room on the server, and in its chat room on a seat. */
fun AppHost.joinOther(name: String, roomId: String, seatIndex: Int): Member {
    val store = server.store
    val (u, imId) = synchronized(store) {
        val r = store.room(roomId)
        store.newUser("guest:$name").also { it.name = name; store.join(it, r) } to r.imId
    }
    return Member(this, u, imId).also { it.sit(seatIndex); settle() }
}

/** Another account in the room: its own IM client, entering the chat room and taking a seat as the app does. */
class Member(host: AppHost, val user: User, private val roomImId: String) {
    val client = host.imClient(user.accid, user.imToken)
    private val rooms: ChatRoomService = client.service(ChatRoomService::class.java)
    private var seat: MicInfo? = null

    /** The kick-out events and the room's messages this client got. */
    val kicks = ArrayList<ChatRoomKickOutEvent>()
    private val received = ArrayList<ChatRoomMessage>()

    init {
        client.service(ChatRoomServiceObserve::class.java).observeKickOutEvent(Observer { kicks += it }, true)
        client.service(ChatRoomServiceObserve::class.java).observeReceiveMessage(Observer { received += it }, true)
        rooms.enterChatRoom(EnterChatRoomData(roomImId).apply { nick = user.name })
    }

    fun sit(index: Int) = put(MicInfo(index, 1, 0, MemberInfo(user.id, user.name, "", user.accid, user.gender, user.id.toInt(), "", System.currentTimeMillis()), 201))

    /** The seat with a ready state and the operation of the countdown's answer (301 ready, 302-304). */
    fun answer(ready: Int, operation: Int) = put(seat!!.copy(readyStatus = ready, operation = operation))

    /** Announces a game start by this member with the app's own countdown (begin on the room's clock). */
    fun startGame() {
        val start = StartGame(ChatRoomManager.stayTime, 25_000L).apply { starterId = user.accid; starterNick = user.name }
        rooms.updateQueueEx(roomImId, "start_game", ApiService.toJson(start), false)
    }

    /** The keys of the room's queue changes this member was told of, in order. */
    fun queueChanges(): List<String> = received.mapNotNull { msg ->
        (msg.attachment as? ChatRoomNotificationAttachment)?.takeIf { it.type == NotificationType.QUEUE_CHANGE }?.extension?.get("key") as String?
    }

    private fun put(mic: MicInfo) {
        seat = mic
        rooms.updateQueueEx(roomImId, mic.orderKey(), ApiService.toJson(mic), true)
    }
}
