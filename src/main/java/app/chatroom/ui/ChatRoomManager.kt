package app.chatroom.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import app.chat.item.ListItem
import app.chatroom.adapter.AccountMessage
import app.chatroom.adapter.AnnouncementMessage
import app.chatroom.adapter.ChatRoomTextItem
import app.chatroom.adapter.IndexedMessage
import app.chatroom.adapter.MapMessage
import app.chatroom.adapter.MicMessage
import app.chatroom.adapter.NotificationMessage
import app.chatroom.adapter.UnknownMessage
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.repository.SingleLiveEvent
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.LockRoom
import com.netease.gamechat.im.model.MemberInfo
import com.netease.gamechat.im.model.MicInfo
import com.netease.gamechat.im.model.RoomInfoUpdateExt
import com.netease.gamechat.im.model.StartGame
import com.netease.gamechat.im.model.UnlockRoom
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.ui.chatroom.ChatRoomNotEnterException
import com.netease.gamechat.ui.chatroom.EnterChatRoomException
import com.netease.gamechat.ui.chatroom.JoinAudioRoomException
import com.netease.gamechat.ui.chatroom.UserNotInitException
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserve
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment.NotificationType
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * The voice room the user is in: the IM chat room (messages, notices, the mic queue that carries the
 * seats, the game start and the lock), the voice channel, and the room signals every screen observes.
 */
object ChatRoomManager {
    private const val START_GAME_KEY = "start_game"
    private const val LOCK_ROOM_KEY = "lock_room"
    private const val UNLOCK_ROOM_KEY = "unlock_room"
    private const val MAX_MESSAGES = 100
    /** An exit notice waits this long, so a member who comes straight back shows no notice. */
    private const val LEAVE_NOTICE_DELAY = 3000L

    /**
     * Null while the user is in no room.
     */
    var currentRoom: RoomDetail? = null

    val apiService: ApiService
        get() = AppInjector.app.apiService

    /** The local voice uid (the volume reports name the local speaker 0). */
    val uid: Int
        get() = currentRoom?.agoraUid ?: 0

    /** Wall-clock time of entering, and the elapsed-realtime clock at that moment. */
    var enterTimestamp = 0L
    var roomEnterElapsed = 0L

    /** Now, on the clock of enterTimestamp; compared with member enter times and game starts. */
    val stayTime: Long
        get() = enterTimestamp + (SystemClock.elapsedRealtime() - roomEnterElapsed)

    /** When the last game start was called off or timed out; members wait 5 s before the next. */
    var lastStartGameTime = 0L

    /** The teammates of the games launched in this room, by user id. */
    val memberCache = HashMap<String, MemberInfo>()

    val exitMutex = Mutex()

    /** Exit notices waiting for LEAVE_NOTICE_DELAY, by IM account. */
    val pendingLeaveTasks: MutableMap<String, Runnable> = HashMap()

    val messageList = ArrayList<ListItem>()

    /**
     * Any emission means the room was closed.
     */
    val roomStateLiveData = MutableLiveData<Any?>()

    /**
     * Emits the game start announced in the mic queue.
     */
    val micQueueLiveData = MutableLiveData<StartGame?>()

    /**
     * true when the game is launched, false when the start is called off.
     */
    val micLockLiveData: MutableLiveData<Boolean> = SingleLiveEvent()

    /** true when the owner locked the room, false when unlocked. */
    val roomLockLiveData = MutableLiveData<Boolean>()

    /** Emits once the seats are fetched and sized to the room (the room is ready to show). */
    val micStatusLiveData: MutableLiveData<Boolean> = SingleLiveEvent()
    val chatReadyLiveData: MutableLiveData<Boolean>
        get() = micStatusLiveData

    /** The new owner's user id when the room changes hands. */
    val roomTitleLiveData: MutableLiveData<String> = SingleLiveEvent()

    /** Any emission means the room's info changed on the server. */
    val roomInfoLiveData: MutableLiveData<Any?> = SingleLiveEvent()

    /** The newest message added to messageList. */
    val messageLiveData = MutableLiveData<ListItem?>()

    private val chatRoomService: ChatRoomService
        get() = NIMClient.getService(ChatRoomService::class.java)
    private val handler = Handler(Looper.getMainLooper())
    private var onKicked: (() -> Unit)? = null
    private var onPeerEntered: ((String) -> Unit)? = null

    // Handled after the call that caused them returns, as messages from the server arrive.
    private val receiveObserver = Observer<List<ChatRoomMessage>> { messages ->
        handler.post { messages.forEach { onMessage(it) } }
    }

    private val kickOutObserver = Observer<ChatRoomKickOutEvent> { event ->
        if (currentRoom?.jalnoliaId != event.roomId) return@Observer
        onKicked?.invoke()
        GlobalScope.launch(Dispatchers.Main) {
            if (event.reason == ChatRoomKickOutEvent.Reason.ROOM_CLOSED) {
                kickOutDismissCoroutine(event)
            } else {
                kickFromRoomCoroutine(event)
            }
        }
    }

    /**
     * Enters the IM chat room and the voice channel of the room, sizes the seats and takes one.
     * Entering the room the user is already in only refreshes it.
     */
    suspend fun enterRoom(
        context: Context,
        detail: RoomDetail,
        onKicked: () -> Unit,
        onChatRoomSessionPeerInvited: (String) -> Unit
    ) {
        this.onKicked = onKicked
        this.onPeerEntered = onChatRoomSessionPeerInvited
        if (currentRoom?.roomId == detail.roomId && AgoraRtcEngine.engine != null) {
            currentRoom = detail
            syncRoomMembers(detail)
            micStatusLiveData.value = true
            return
        }
        if (currentRoom != null) {
            exitRoom(false)
        }
        currentRoom = detail
        enterTimestamp = System.currentTimeMillis()
        roomEnterElapsed = SystemClock.elapsedRealtime()
        try {
            addMessage(AnnouncementMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(
                detail.jalnoliaId, context.getString(R.string.chat_room_announcement))))
            addMessage(AccountMessage(detail.creatorAccId))

            val observe = NIMClient.getService(ChatRoomServiceObserve::class.java)
            observe.observeReceiveMessage(receiveObserver, true)
            observe.observeKickOutEvent(kickOutObserver, true)
            val self = UserSession.extraUserInfo?.value
            val data = EnterChatRoomData(detail.jalnoliaId).apply {
                nick = self?.name ?: UserSession.loginInfo?.name
                avatar = self?.avatar ?: UserSession.loginInfo?.avatar
            }
            val entered = CompletableDeferred<Unit>()
            chatRoomService.enterChatRoom(data).setCallback(object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    entered.complete(Unit)
                }

                override fun onFailed(code: Int) {
                    entered.completeExceptionally(EnterChatRoomException(code))
                }

                override fun onException(exception: Throwable?) {
                    entered.completeExceptionally(EnterChatRoomException(0, exception?.message))
                }
            })
            entered.await()

            val engine = RtcEngine.create(context, context.packageName, AgoraRtcEngine.rtcEventHandler)
            AgoraRtcEngine.engine = engine
            engine.enableAudioVolumeIndication(500, 3, false)
            engine.muteLocalAudioStream(AgoraRtcEngine.micState == 0)
            engine.adjustRecordingSignalVolume(AgoraRtcEngine.micState)
            engine.adjustPlaybackSignalVolume(SharedPrefs.getPref(context, "room_volume", 100))
            if (engine.joinChannel(detail.agoraToken, detail.jalnoliaId, null, uid) != 0) {
                throw JoinAudioRoomException()
            }

            MicManager.chatRoomId = detail.jalnoliaId
            MicManager.currentMember = buildMemberInfo(detail.agoraUid, getSelfMemberField(detail), getMemberEnterTime(detail))
            syncRoomMembers(detail)
            MicManager.linkMic()
            AgoraRtcEngine.muteStates[uid] = AgoraRtcEngine.micState == 0
            AgoraRtcEngine.micChangeSignal.value = Unit
        } catch (e: Exception) {
            exitRoom(false)
            throw e
        }
    }

    /**
     * Leaves the chat room and the voice channel and forgets the room; pop tells the screens that the
     * room closed.
     */
    suspend fun exitRoom(pop: Boolean) {
        exitMutex.withLock {
            val room = currentRoom ?: return
            chatRoomService.exitChatRoom(room.jalnoliaId)
            val observe = NIMClient.getService(ChatRoomServiceObserve::class.java)
            observe.observeReceiveMessage(receiveObserver, false)
            observe.observeKickOutEvent(kickOutObserver, false)
            AgoraRtcEngine.setMicState(0)
            AgoraRtcEngine.engine = null
            RtcEngine.destroy()
            AgoraRtcEngine.muteStates.clear()
            pendingLeaveTasks.values.forEach { handler.removeCallbacks(it) }
            pendingLeaveTasks.clear()
            MicManager.micList.clear()
            MicManager.currentMic = null
            MicManager.currentMember = null
            MicManager.followStates.clear()
            memberCache.clear()
            messageList.clear()
            micQueueLiveData.value = null
            lastStartGameTime = 0L
            currentRoom = null
            if (pop) {
                roomStateLiveData.value = Unit
            }
        }
    }

    fun sendTextMessage(text: String) {
        val room = currentRoom ?: throw ChatRoomNotEnterException()
        val msg = ChatRoomMessageBuilder.createChatRoomTextMessage(room.jalnoliaId, text)
        chatRoomService.sendMessage(msg, false)
        addMessage(ChatRoomTextItem(msg))
    }

    /** Keeps at most MAX_MESSAGES, and a leading announcement, as the message list does. */
    fun addMessage(item: ListItem) {
        messageList.add(item)
        if (messageList.size > MAX_MESSAGES) {
            messageList.removeAt(if (messageList[0].getItemType() == 1) 1 else 0)
        }
        messageLiveData.value = item
    }

    /** Announces the locked state to the members through the mic queue. */
    fun setRoomLocked(locked: Boolean): Deferred<Boolean> {
        return if (locked) {
            MicManager.updateQueue(LOCK_ROOM_KEY, ApiService.toJson(LockRoom()), false)
        } else {
            MicManager.updateQueue(UNLOCK_ROOM_KEY, ApiService.toJson(UnlockRoom()), false)
        }
    }

    /** Announces a game start by this user, with the 25 s ready countdown, through the mic queue. */
    suspend fun startGameQueue() {
        val self = MicManager.currentMember ?: throw UserNotInitException()
        val startGame = StartGame(stayTime, 25_000L).apply {
            starterId = self.pigeonId
            starterNick = self.nickname
        }
        MicManager.updateQueue(START_GAME_KEY, ApiService.toJson(startGame), false).await()
    }

    /** The countdown ran out before everyone was ready: the not-ready members are named. */
    suspend fun onStartGameTimeout() {
        micQueueLiveData.value ?: return
        val notReady = MicManager.getOccupiedMics().filter { it.readyStatus != 1 }.mapNotNull { it.member }
        if (notReady.isNotEmpty()) {
            addMessage(MapMessage(notReady.associate { it.nickname to it.pigeonId }))
        }
        callOffGame()
    }

    /** Updates the follow state (kept in isAdmin) of a member on the mic and in the cache. */
    fun updateMemberMute(userId: String, follow: Boolean) {
        MicManager.updateFollowState(userId, follow)
        memberCache[userId]?.isAdmin = follow
    }

    fun getMemberEnterTime(room: RoomDetail): Long {
        val userId = UserSession.loginInfo?.userId
        return room.members.firstOrNull { it.id == userId }?.enterTime ?: 0L
    }

    /** The user's rank in the room's game. */
    fun getSelfMemberField(room: RoomDetail): String {
        val userId = UserSession.loginInfo?.userId
        return room.members.firstOrNull { it.id == userId }?.rankDisplay ?: ""
    }

    fun buildMemberInfo(agoraUid: Int?, rank: String, enterTime: Long): MemberInfo {
        val login = UserSession.loginInfo ?: throw UserNotInitException()
        val self = UserSession.extraUserInfo?.value
        return MemberInfo(
            login.userId, self?.name ?: login.name, self?.avatar ?: login.avatar,
            login.jalnoliaAccid ?: "", self?.gender ?: login.gender, agoraUid ?: 0, rank, enterTime
        )
    }

    fun showBreakLinkDialog(activity: Activity) {
        ConfirmDialog(
            activity, "", activity.getString(R.string.chat_room_invalid), activity.getString(R.string.confirm)
        ).show()
    }

    private fun onMessage(msg: ChatRoomMessage) {
        val room = currentRoom ?: return
        if (msg.sessionId != room.jalnoliaId) return
        when (msg.msgType) {
            MsgTypeEnum.text -> addMessage(ChatRoomTextItem(msg))
            MsgTypeEnum.notification -> onNotification(msg, msg.attachment as ChatRoomNotificationAttachment)
            else -> AppLogger.info("chat room message type ${msg.msgType} ignored")
        }
    }

    private fun onNotification(msg: ChatRoomMessage, notice: ChatRoomNotificationAttachment) {
        when (notice.type) {
            NotificationType.MEMBER_IN -> {
                val pending = pendingLeaveTasks.remove(notice.operator)
                if (pending != null) {
                    handler.removeCallbacks(pending)
                } else {
                    addMessage(IndexedMessage(msg, 2))
                }
                onPeerEntered?.invoke(notice.operator)
            }
            NotificationType.MEMBER_EXIT -> {
                val task = RemoveAndDispatchTask(notice.operator, msg)
                pendingLeaveTasks.put(notice.operator, task)?.let { handler.removeCallbacks(it) }
                handler.postDelayed(task, LEAVE_NOTICE_DELAY)
            }
            NotificationType.QUEUE_CHANGE -> onQueueChange(msg, notice)
            NotificationType.ROOM_INFO_UPDATED -> {
                addMessage(IndexedMessage(msg, 1))
                val ext = ApiService.fromJson(JSONObject(notice.extension ?: HashMap<String, Any>()).toString(), RoomInfoUpdateExt::class.java)
                if (ext?.type == 1) {
                    roomTitleLiveData.value = ext.id
                } else {
                    roomInfoLiveData.value = null
                }
            }
        }
    }

    private fun onQueueChange(msg: ChatRoomMessage, notice: ChatRoomNotificationAttachment) {
        val key = notice.extension?.get("key") as? String ?: return
        val value = notice.extension?.get("value") as? String
        when (key) {
            START_GAME_KEY -> {
                val startGame = value?.let { ApiService.fromJson(it, StartGame::class.java) } ?: return
                addMessage(NotificationMessage(msg))
                micQueueLiveData.value = startGame
            }
            LOCK_ROOM_KEY -> roomLockLiveData.value = true
            UNLOCK_ROOM_KEY -> roomLockLiveData.value = false
            else -> {
                val index = key.removePrefix("mic_order_").toIntOrNull() ?: return
                val mic = value?.let { ApiService.fromJson(it, MicInfo::class.java) } ?: MicInfo(index = index)
                if (mic.member != null && mic.member?.userId == MicManager.currentMember?.userId) {
                    MicManager.currentMic = mic
                }
                MicManager.updateMicInfoList2(mic)
                when (mic.operation) {
                    302, 303, 304 -> {
                        addMessage(MicMessage(msg, mic))
                        // the starter's cancel calls the game off for everyone
                        if (mic.operation == 302) {
                            callOffGame()
                        }
                    }
                    301 -> {
                        if (micQueueLiveData.value != null && MicManager.getOccupiedMics().all { it.readyStatus == 1 }) {
                            addMessage(UnknownMessage())
                            MicManager.getOccupiedMics().mapNotNull { it.member }
                                .filter { it.userId != MicManager.currentMember?.userId }
                                .forEach { memberCache[it.userId] = it }
                            micQueueLiveData.value = null
                            micLockLiveData.value = true
                            resetReady()
                        }
                    }
                }
            }
        }
    }

    private fun callOffGame() {
        if (micQueueLiveData.value == null) return
        micQueueLiveData.value = null
        lastStartGameTime = stayTime
        micLockLiveData.value = false
        resetReady()
    }

    /** After a start ends, the user's seat goes back to not ready for the next one. */
    private fun resetReady() {
        if (MicManager.currentMic?.readyStatus != 1) return
        GlobalScope.launch(Dispatchers.Main) {
            try {
                MicManager.resetToNotReady()
            } catch (e: Exception) {
                AppLogger.info("reset ready state failed: ${e.message}")
            }
        }
    }
}
