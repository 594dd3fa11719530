package com.netease.gamechat.ui.chatroom

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.Room
import apiserver.User
import app.chatroom.ui.AgoraRtcEngine
import app.chatroom.ui.AudioSettingDialog
import app.chatroom.ui.ChatRoomFloatView
import app.chatroom.ui.ChatRoomManager
import app.chatroom.ui.FollowTeammatesDialog
import app.common.util.SharedPrefs
import app.room.widget.LoadingDialog
import app.room.topic.RoomListView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.ui.main.MainActivity
import com.netease.gamechat.im.model.LockRoom
import com.netease.gamechat.im.model.MemberInfo
import com.netease.gamechat.im.model.MicInfo
import com.netease.nimlib.sdk.ImServer
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserve
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment.NotificationType
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import host.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * J11 enter and leave a room, J12 mic seats, J13 room chat: a user taps a room card in the lobby, and
 * ChatRoomActivity joins the IM chat room and the voice channel; another account acts through its own IM client.
 * J17 room in the background: leaving the room screen with the room open (the floating view, the room service).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen: the room's message list keeps its room beside an open input bar
class ChatRoomActivityTest {
    private val host = AppHost()
    private val store = host.server.store
    private val peers = mutableListOf<NIMClient>()

    @After
    fun close() {
        peers.forEach { it.service(AuthService::class.java).logout() }
        // the app's IM client is a static: logged out, as the next test's app would find it in a new process
        NIMClient.getService(AuthService::class.java).logout()
        host.close()
    }

    @Test
    fun entersARoomFromTheLobbyAndLeavesIt() {
        val (room, owner) = room("Squad up")
        val ownerSide = peer(owner, room, seat = 0)
        val me = host.signIn("me")

        val screen = enter("Squad up")
        assertTrue("showing $screen", screen is ChatRoomActivity)
        val texts = host.visibleTexts()
        // title, conditions, members on the seats
        assertTrue(texts.toString(), texts.containsAll(listOf("Squad up", "Gold", "Squad", "Ren", "me")))
        assertTrue(texts.toString(), texts.any { it.startsWith("(2/5)") })
        assertTrue(synchronized(store) { me.id in room.members })
        assertTrue(ownerSide.notices(NotificationType.MEMBER_IN).contains(me.accid))
        assertEquals(room.imId, AgoraRtcEngine.engine?.channelName)

        host.tap(screen.findViewById(R.id.more))
        click("Leave room")
        host.settle()
        assertTrue(screen.isFinishing)
        assertFalse(synchronized(store) { me.id in room.members })
        assertTrue(ownerSide.notices(NotificationType.MEMBER_EXIT).contains(me.accid))
        assertNull(ChatRoomManager.currentRoom)
        assertNull(AgoraRtcEngine.engine)
    }

    @Test
    fun takesASeatAndTurnsTheMicOnAndOff() {
        val (room, owner) = room("Squad up")
        peer(owner, room, seat = 0)
        host.signIn("me")
        val screen = enter("Squad up") as ChatRoomActivity

        // the user sits on the first free seat, the mic off
        assertEquals(listOf("Ren", "me"), seatNames(screen))
        assertTrue(AgoraRtcEngine.engine!!.isLocalAudioMuted)

        // on: the voice channel takes the user's voice, and its volume reports make the seat's wave show
        host.tap(screen.findViewById(R.id.mic))
        assertFalse(AgoraRtcEngine.engine!!.isLocalAudioMuted)
        assertEquals(100, AgoraRtcEngine.engine!!.recordingSignalVolume)
        idle(600)
        assertTrue(seat(screen, "me").findViewById<View>(R.id.voiceWave).isShown)

        host.tap(screen.findViewById(R.id.mic))
        assertTrue(AgoraRtcEngine.engine!!.isLocalAudioMuted)
        assertEquals(0, AgoraRtcEngine.engine!!.recordingSignalVolume)
    }

    @Test
    fun sendsAMessageThatShowsInTheRoom() {
        val (room, owner) = room("Squad up")
        val ownerSide = peer(owner, room, seat = 0)
        host.signIn("me")
        val screen = enter("Squad up") as ChatRoomActivity

        // a second account joins: a notice and a seat
        val kai = synchronized(store) { store.newUser("guest:Kai").apply { name = "Kai" } }
        peer(kai, room, seat = 2)
        host.settle()
        assertTrue(messages(screen).toString(), messages(screen).contains("Kai entered the room"))
        assertEquals(listOf("Ren", "me", "Kai"), seatNames(screen))

        host.tap(screen.findViewById(R.id.inputTip))
        screen.findViewById<EditText>(R.id.input).setText("  gg, one more?  ")
        host.tap(screen.findViewById(R.id.send))
        host.settle()
        assertTrue(messages(screen).toString(), messages(screen).containsAll(listOf("me", "gg, one more?")))
        assertEquals("gg, one more?", ownerSide.texts().last())
        assertEquals("", screen.findViewById<EditText>(R.id.input).text.toString())

        ownerSide.service(ChatRoomService::class.java)
            .sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(room.imId, "sure"), false)
        host.settle()
        assertEquals("sure", messages(screen).last())
    }

    @Test
    fun roomStaysOpenInTheFloatingViewAndInTheBackground() {
        val (room, owner) = room("Squad up")
        val ownerSide = peer(owner, room, seat = 0)
        val me = host.signIn("me")
        val screen = enter("Squad up")

        // leaving the screen keeps the room: the floating view shows on the main screen, and a tap goes back
        host.tap(screen.findViewById(R.id.reduceRoom))
        val main = host.showing()
        assertTrue("showing $main", main is MainActivity)
        // it starts at the screen's side, half way down
        val frame = IntArray(2).also { floatView(main).getLocationOnScreen(it) }[1]
        val at = IntArray(2).also { bubble(main).getLocationOnScreen(it) }[1] - frame
        assertEquals(floatView(main).height / 2f, at + bubble(main).height / 2f, floatView(main).height / 10f)
        SystemClock.sleep(600)
        drag(bubble(main), 0f)
        val back = host.showing()
        assertTrue("showing $back", back is ChatRoomActivity)
        assertEquals(room.imId, ChatRoomManager.currentRoom?.jalnoliaId)
        assertFalse(ownerSide.notices(NotificationType.MEMBER_EXIT).contains(me.accid))
        host.tap(back.findViewById(R.id.reduceRoom))

        // in the background, the room service's notification leads back to the room
        host.background()
        val roomService = com.netease.gamechat.ui.chatroom.ChatRoomService::class.java
        val services = generateSequence { shadowOf(host.app).nextStartedService }.toList()
        val started = services.first { it.component?.className == roomService.name }
        val service = Robolectric.buildService(roomService, started).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("In a voice room", shadowOf(notification).contentTitle)
        val again = host.start(shadowOf(notification.contentIntent).savedIntent)
        assertTrue("showing $again", again is ChatRoomActivity)
        assertEquals("Squad up", again.findViewById<TextView>(R.id.roomSlogan).text.toString())

        // dragged to the bottom, the floating view closes the room
        host.tap(again.findViewById(R.id.reduceRoom))
        assertEquals(main, host.showing())
        drag(bubble(main), main.window.decorView.height.toFloat())
        assertNull(ChatRoomManager.currentRoom)
        assertFalse(synchronized(store) { me.id in room.members })
        assertTrue(views(main.window.decorView, ChatRoomFloatView::class.java).isEmpty())
    }

    // ---- J11: the rules of entering and leaving ----

    @Test
    fun kickedOrDismissedRoomClosesWithItsDialog() {
        val (room, owner) = room("Squad up")
        val ownerSide = peer(owner, room, seat = 0)
        val me = host.signIn("me")
        var screen = enter("Squad up")

        // the owner's app kicks the user on the server and in the IM room
        synchronized(store) { store.leave(me, room); room.kicked.add(me.id) }
        ownerSide.service(ChatRoomService::class.java).kickMember(room.imId, me.accid, null)
        host.settle()
        assertTrue(host.visibleTexts().contains("You were removed from the room"))
        assertNull(ChatRoomManager.currentRoom)
        click("OK")
        assertTrue(screen.isFinishing)

        // a room the server closes
        val (other, _) = room("Late night", "Sam")
        screen = enter("Late night")
        ImServer.closeRoom(other.imId)
        host.settle()
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("The room was closed"))
        assertNull(ChatRoomManager.currentRoom)
        click("OK")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun promptToOpenTheMicJoinsOrLeavesWhenUnanswered() {
        val (room, owner) = room("Squad up")
        peer(owner, room, seat = 0)
        val me = host.signIn("me")
        enter("Squad up", prompt = true)
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Turn on your mic to talk"))
        click("Join")
        assertFalse(AgoraRtcEngine.engine!!.isLocalAudioMuted)
        runBlocking { ChatRoomManager.exitRoom(false) }

        // unanswered for eight seconds, the prompt leaves the room
        val (other, second) = room("Late night", "Sam")
        peer(second, other, seat = 0)
        val screen = enter("Late night", prompt = true)
        idle(8000)
        assertTrue(screen.isFinishing)
        assertFalse(synchronized(store) { me.id in other.members })
        assertNull(ChatRoomManager.currentRoom)
    }

    @Test
    fun ownerConfirmsLeavingAndIsOfferedToFollowTeammates() {
        val me = host.signIn("me")
        val room = synchronized(store) { store.createRoom(me, store.topic("2"), store.options(SQUAD), "My squad", 0) }
        val kai = synchronized(store) { store.newUser("guest:Kai").apply { name = "Kai" }.also { store.join(it, room) } }
        peer(kai, room, seat = 1)
        val screen = enter("My squad") as ChatRoomActivity

        // after ten minutes together, leaving asks the owner first, then offers to follow the teammates
        idle(10 * 60 * 1000)
        host.tap(screen.findViewById(R.id.more))
        click("Leave room")
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Leave this room?"))
        assertTrue(synchronized(store) { me.id in room.members })
        click("Leave")
        val follow = screen.supportFragmentManager.findFragmentByTag("follow") as FollowTeammatesDialog
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Kai"))
        fun add() = follow.requireView().findViewById<RecyclerView>(R.id.rvUsers)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.flAdd)
        // followed meanwhile from another device: the server refuses this follow, and the row can be tapped again
        synchronized(store) { me.following.add(kai.id) }
        host.tap(add())
        synchronized(store) { me.following.remove(kai.id) }
        host.tap(add())
        assertTrue(synchronized(store) { kai.id in me.following })
        follow.dismiss()
        host.settle()
        assertTrue(screen.isFinishing)
        assertFalse(synchronized(store) { me.id in room.members })
        // the server hands the room to the one who stays
        assertEquals(kai, synchronized(store) { room.owner })
    }

    @Test
    fun serverAreaOtherThanTheRoomsIsWarnedOfOnJoining() {
        val (room, owner) = room("Squad up")
        synchronized(store) { owner.bindings["starfall"] = mapOf("account_name" to "ren", "server" to "EU", "rank" to "Gold") }
        peer(owner, room, seat = 0)
        val me = host.signIn("me")
        synchronized(store) { me.bindings["starfall"] = mapOf("account_name" to "me", "server" to "EU", "rank" to "Gold") }
        enter("Squad up")
        assertFalse(host.visibleTexts().contains("Your game server does not match this room"))
        runBlocking { ChatRoomManager.exitRoom(false) }

        val (other, second) = room("Far away", "Sam")
        synchronized(store) { second.bindings["starfall"] = mapOf("account_name" to "sam", "server" to "JP", "rank" to "Gold") }
        peer(second, other, seat = 0)
        enter("Far away")
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Your game server does not match this room"))
    }

    // ---- J12: seats ----

    @Test
    fun aSeatWonByAnotherUserIsRetriedOnTheNextFreeOne() {
        val (room, owner) = room("Squad up")
        val ownerSide = peer(owner, room, seat = 0)
        val kai = synchronized(store) { store.newUser("guest:Kai").apply { name = "Kai" } }
        val kaiSide = peer(kai, room, seat = null)
        // Kai takes the first seat the user asks for, at once
        val me = host.signIn("me")
        var won = false
        kaiSide.service(ChatRoomServiceObserve::class.java).observeReceiveMessage(Observer { msgs ->
            msgs.map { it.attachment as? ChatRoomNotificationAttachment }
                .filter { !won && it?.type == NotificationType.QUEUE_CHANGE && it.operator == me.accid }
                .forEach { won = true; takeSeat(kaiSide, kai, room, ((it!!.extension!!["key"] as String).removePrefix("mic_order_")).toInt()) }
        }, true)
        val screen = enter("Squad up") as ChatRoomActivity
        idle(1000)
        assertEquals("${app.chatroom.ui.MicManager.micList}", listOf("Ren", "Kai", "me"), seatNames(screen))
        assertTrue(ownerSide.notices(NotificationType.QUEUE_CHANGE).count { it == me.accid } >= 2)
    }

    @Test
    fun lockedRoomShowsLockedSeatsAndRefusesInvites() {
        val (room, owner) = room("Squad up")
        val ownerSide = peer(owner, room, seat = 0)
        host.signIn("me")
        val screen = enter("Squad up") as ChatRoomActivity

        // the owner locks the room: on the server, and announced in the mic queue
        synchronized(store) { room.lock = 1 }
        ownerSide.service(ChatRoomService::class.java).updateQueueEx(room.imId, "lock_room", ApiService.toJson(LockRoom()), false)
        host.settle()
        val free = screen.findViewById<RecyclerView>(R.id.micList).let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.status) }.first { it.isShown }
        }
        host.tap(free)
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("The room is locked. Unlock it to invite others."))
    }

    @Test
    fun micNeedsTheRecordPermission() {
        val (room, owner) = room("Squad up")
        peer(owner, room, seat = 0)
        host.signIn("me")
        val screen = enter("Squad up", grant = false) as ChatRoomActivity

        // a tap on the mic asks for the permission; refused for good, the app settings are offered
        host.tap(screen.findViewById(R.id.mic))
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(screen).lastRequestedPermission?.requestedPermissions?.toList())
        assertTrue(AgoraRtcEngine.engine!!.isLocalAudioMuted)
        screen.onRequestPermissionsResult(0, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        host.settle()
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Allow microphone access to talk"))
        assertTrue(AgoraRtcEngine.engine!!.isLocalAudioMuted)
        click("Cancel")

        // granted: the mic opens
        shadowOf(screen.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host.tap(screen.findViewById(R.id.mic))
        screen.onRequestPermissionsResult(0, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        host.settle()
        assertFalse(AgoraRtcEngine.engine!!.isLocalAudioMuted)
    }

    @Test
    fun volumeSettingsSetTheRoomAndMicVolume() {
        val (room, owner) = room("Squad up")
        peer(owner, room, seat = 0)
        host.signIn("me")
        val screen = enter("Squad up") as ChatRoomActivity

        host.tap(screen.findViewById(R.id.voiceSet))
        val dialog = screen.supportFragmentManager.findFragmentByTag("voiceSet") as AudioSettingDialog
        val sheet = dialog.requireView()
        host.tap(sheet.findViewById(R.id.roomVolume))
        assertEquals(0, AgoraRtcEngine.engine!!.playbackSignalVolume)
        sheet.findViewById<SeekBar>(R.id.micVolumeSeeKBar).progress = 40
        assertEquals(40, AgoraRtcEngine.engine!!.recordingSignalVolume)
        sheet.findViewById<SeekBar>(R.id.micVolumeSeeKBar).progress = 0
        assertTrue(AgoraRtcEngine.engine!!.isLocalAudioMuted)
        dialog.dismiss()
        host.settle()
        assertEquals(listOf(0, 0), listOf("room_volume", "mic_volume").map { SharedPrefs.getPref(screen, it, 100) })
    }

    // ---- J13: notices and copy ----

    @Test
    fun noticesOfLeavingAndOfANewOwnerAndCopy() {
        val (room, owner) = room("Squad up")
        val ownerSide = peer(owner, room, seat = 0)
        val kai = synchronized(store) { store.newUser("guest:Kai").apply { name = "Kai" } }
        val kaiSide = peer(kai, room, seat = 1)
        host.signIn("me")
        val screen = enter("Squad up") as ChatRoomActivity
        screen.findViewById<RecyclerView>(R.id.msgList).scrollToPosition(0)
        host.settle()
        assertEquals("Welcome! Be friendly: abuse and cheating get rooms closed.", messages(screen).first())

        // a member who comes straight back shows no notice; one who stays away does, after a while
        kaiSide.service(ChatRoomService::class.java).exitChatRoom(room.imId)
        kaiSide.service(ChatRoomService::class.java).enterChatRoom(EnterChatRoomData(room.imId).apply { nick = "Kai" })
        host.settle()
        assertFalse(messages(screen).contains("Kai left the room"))
        assertFalse(messages(screen).contains("Kai entered the room"))
        kaiSide.service(ChatRoomService::class.java).exitChatRoom(room.imId)
        host.settle()
        assertTrue(messages(screen).toString(), messages(screen).contains("Kai left the room"))

        // the owner leaves: the server hands the room over and tells the members
        synchronized(store) { store.leave(owner, room) }
        ownerSide.service(ChatRoomService::class.java).exitChatRoom(room.imId)
        host.settle()
        assertTrue(messages(screen).toString(), messages(screen).contains("Kai became the room owner"))
        assertEquals(kai.id, screen.room?.ownerId)

        // a long press on a message copies it
        ownerSide.service(AuthService::class.java).logout()
        val ownerBack = peer(owner, room, seat = null)
        ownerBack.service(ChatRoomService::class.java)
            .sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(room.imId, "copy me"), false)
        host.settle()
        val list = screen.findViewById<RecyclerView>(R.id.msgList)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.last { texts(it).contains("copy me") }
        row.findViewById<View>(R.id.content).performLongClick()
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals("copy me", clip?.getItemAt(0)?.text.toString())
    }

    // ---- the room and the other accounts ----

    /** A room of the Starfall topic (no game binding needed) for five, owned by a new user; with its owner. */
    private fun room(name: String, ownerName: String = "Ren"): Pair<Room, User> = synchronized(store) {
        val owner = store.newUser("guest:$ownerName").apply { this.name = ownerName }
        store.createRoom(owner, store.topic("2"), store.options(SQUAD), name, 0) to owner
    }

    /** Another account's device: enters the room (server, IM chat room) and, with a seat, sits on it. */
    private fun peer(user: User, room: Room, seat: Int?): NIMClient {
        synchronized(store) { if (user.id !in room.members) store.join(user, room) }
        val client = ImServer.client()
        peers += client
        client.service(AuthService::class.java).login(LoginInfo(user.accid, user.imToken))
        client.service(ChatRoomServiceObserve::class.java).observeReceiveMessage(Observer { received[client] = received[client].orEmpty() + it }, true)
        client.service(ChatRoomService::class.java).enterChatRoom(EnterChatRoomData(room.imId).apply { nick = user.name; avatar = user.avatar })
        seat?.let { takeSeat(client, user, room, it) }
        return client
    }

    /** What that account's app does to sit down: its member on the seat's key of the mic queue. */
    private fun takeSeat(client: NIMClient, user: User, room: Room, index: Int) {
        val member = MemberInfo(user.id, user.name, user.avatar, user.accid, user.gender, user.id.toInt(), "", room.members[user.id] ?: 0L)
        val mic = MicInfo(index, 1, 0, member, 201)
        client.service(ChatRoomService::class.java).updateQueueEx(room.imId, mic.orderKey(), ApiService.toJson(mic), true)
    }

    private val received = HashMap<NIMClient, List<ChatRoomMessage>>()

    private fun NIMClient.notices(type: NotificationType) = received[this].orEmpty()
        .mapNotNull { it.attachment as? ChatRoomNotificationAttachment }.filter { it.type == type }.map { it.operator }

    private fun NIMClient.texts() = received[this].orEmpty().filter { it.attachment == null }.map { it.content }

    // ---- the screens ----

    /**
     * From the main screen: the lobby tab, the room's card in its topic, until the room is entered. The user's A/B
     * flag, as its login stores it, is B (no prompt to open the mic) unless prompt; the record permission is
     * granted unless told.
     */
    private fun enter(name: String, prompt: Boolean = false, grant: Boolean = true): android.app.Activity {
        if (grant) shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SharedPrefs.putPref(host.app, "ab_test_flag", if (prompt) 0 else 1)
        val main = host.launch()
        assertTrue("showing $main ${host.visibleTexts()}", main is MainActivity)
        host.tap(main.findViewById(R.id.hall))
        host.settle()
        val list = views(main.window.decorView, RoomListView::class.java).first { it.topicId == "2" }
            .findViewById<RecyclerView>(R.id.roomList)
        val card = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }
        SystemClock.sleep(600)
        card.performClick()
        // the enter calls answer in real time: the clock goes on in small steps (the prompt counts down)
        host.settleUntil { ChatRoomManager.currentRoom != null && host.showing() is ChatRoomActivity && host.dialogs().none { it is LoadingDialog } }
        if (!prompt) host.settle()
        return host.showing()
    }

    private fun seatNames(screen: ChatRoomActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.micList)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name) }
            .filter { it.isShown }.map { it.text.toString() }
    }

    private fun seat(screen: ChatRoomActivity, name: String): View {
        val list = screen.findViewById<RecyclerView>(R.id.micList)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name).text == name }
    }

    private fun messages(screen: ChatRoomActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.msgList)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    /** A tap on what shows that text, on the screen or a dialog: the text itself or the row it sits in. */
    private fun click(text: String) {
        var target = host.viewWithText(text)
        while (!target.isClickable && target.parent is View) target = target.parent as View
        host.tap(target)
    }

    /**
     * The floating view on a screen, laid out over the whole window: Robolectric does not lay out again the window
     * of an activity that came back to the front.
     */
    private fun floatView(screen: android.app.Activity): ChatRoomFloatView {
        val view = views(screen.window.decorView, ChatRoomFloatView::class.java).single()
        val root = screen.window.decorView
        if (view.height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, root.width, root.height)
        }
        return view
    }

    private fun bubble(screen: android.app.Activity) = floatView(screen).findViewById<View>(R.id.chatRoomView)

    /** A finger on the view, moved down by dy and lifted (dy 0: a tap). */
    private fun drag(view: View, dy: Float) {
        val at = SystemClock.uptimeMillis()
        val xy = IntArray(2).also { view.getLocationOnScreen(it) }
        val x = xy[0] + view.width / 2f
        val y = xy[1] + view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0))
        if (dy != 0f) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0))
            assertTrue((view.parent as View).findViewById<View>(R.id.dragDeleteTip).isShown)
        }
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 100, MotionEvent.ACTION_UP, x, y + dy, 0))
        host.settle()
    }


    private fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        host.settle()
    }

    private fun texts(v: View): List<String> = views(v, TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    private fun <T : View> views(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), cls) } } ?: emptyList())

    companion object {
        /** Squad (five seats), Gold rank. */
        const val SQUAD = """[{"key":"c21","value":["o213"]},{"key":"c22","value":["o223"]}]"""
    }
}
