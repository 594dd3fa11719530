/*
 * Connects a chat room screen to the room API and to the shared state in ChatRoomManager and
 * MicManager, and exposes that state as LiveData. Most actions return a new LiveData that a
 * coroutine fills with success or error. Joining waits until the IM service's status LiveData
 * reports LOGINED, then publishes the room's lock and status and enters the room. A lock observer
 * is registered on ChatRoomManager in init and removed in onCleared. Between those two calls, each
 * announced lock change fetches the room detail again.
 */
package app.chatroom.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import analytics.AnalyticsReporter
import app.base.BaseViewModel
import app.base.ChatRoomBaseActivity
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import app.repository.SingleLiveEvent
import app.repository.TopicRepository
import app.jalnolia.JalnoliaService
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.MicInfo
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.model.RoomStatus
import com.netease.gamechat.model.TopicInfo
import com.netease.nimlib.sdk.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatRoomViewModel(
    val context: Context,
    val apiService: ApiService,
    private val jalnoliaService: JalnoliaService,
    private val topicRepository: TopicRepository
) : BaseViewModel() {

    val exitResult = SingleLiveEvent<Unit>()
    /**
     * Both checkRoomStatus and StatusObserver set this after roomLockLiveData, so the lock is
     * already in place whenever a status arrives.
     */
    val onlineStatusLiveData = SingleLiveEvent<Int>()
    val roomLockLiveData = SingleLiveEvent<Int>()

    /** Any emission asks the screen for the record permission and then opens the mic. */
    val micPermissionEvent = SingleLiveEvent<Unit?>()

    /** The room's status from the last ready; null until the user got ready on this screen. */
    var roomStatus: RoomStatus? = null

    /** A lock change announced in the room refreshes the room's status and lock. */
    private val roomLockObserver = Observer<Boolean> {
        ChatRoomManager.currentRoom?.let { room -> checkRoomStatus(room.roomId) }
    }

    init {
        // observeForever has no lifecycle owner, so this registration stays until the
        // removeObserver call in onCleared.
        ChatRoomManager.roomLockLiveData.observeForever(roomLockObserver)
    }

    override fun onCleared() {
        super.onCleared()
        ChatRoomManager.roomLockLiveData.removeObserver(roomLockObserver)
    }

    /**
     * Fetches room detail. On success, lock is published to roomLockLiveData and status to onlineStatusLiveData,
     * and both are copied onto the current room if one is set. A null room still yields success
     * with nothing else updated.
     */
    fun checkRoomStatus(roomId: String): LiveData<Resource<RoomDetail>> {
        val ld = MutableLiveData<Resource<RoomDetail>>()
        ld.value = Resource.loading()
        scope.launch {
            try {
                val r = apiService.roomInfo(roomId).await().data?.room
                ld.value = Resource.success(r)
                r?.let {
                    roomLockLiveData.value = it.lock
                    onlineStatusLiveData.value = it.status
                    ChatRoomManager.currentRoom?.let { current ->
                        current.status = it.status
                    }
                    ChatRoomManager.currentRoom?.let { current ->
                        current.lock = it.lock
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // When the exception has no message, the error carries an empty string.
                ld.value = Resource.error(e.message ?: "")
            }
        }
        return ld
    }

    /**
     * Handles the IM login status for one joinRoom call. Every code except LOGINED is ignored
     * while the observer keeps waiting.
     */
    inner class StatusObserver(
        val resultLiveData: MediatorLiveData<Resource<RoomDetail>>,
        val detail: RoomDetail
    ) : Observer<StatusCode> {
        val viewModel: ChatRoomViewModel
            get() = this@ChatRoomViewModel

        override fun onChanged(t: StatusCode?) {
            if (t == StatusCode.LOGINED) {
                // Detaching on the first LOGINED means later status emissions never reach this
                // observer again, so entry runs at most once for each join.
                resultLiveData.removeSource(jalnoliaService.statusLiveData)
                // The lock goes first: a status change re-renders the game bar, which reads it.
                roomLockLiveData.value = detail.lock
                onlineStatusLiveData.value = detail.status
                GlobalScope.launch(Dispatchers.Main) {
                    performEnterRoom()
                }
            }
        }
    }

    fun joinRoom(chatRoom: RoomDetail): LiveData<Resource<RoomDetail>> {
        // Joining a room other than the current one resets the volume prefs and logs a join event.
        // Rejoining the current room skips both. For example, an owner gets mic_volume 100 and
        // everyone else gets 0, while room_volume is 100 in both cases.
        if (ChatRoomManager.currentRoom?.roomId != chatRoom.roomId) {
            if (chatRoom.isOwner()) {
                SharedPrefs.putPref(context, "mic_volume", 100)
            } else {
                SharedPrefs.putPref(context, "mic_volume", 0)
            }
            SharedPrefs.putPref(context, "room_volume", 100)
            if (chatRoom.isTopicTypeTwo()) {
                AnalyticsReporter.logEvent2("chat_join")
            } else {
                AnalyticsReporter.logEvent2("game_join")
            }
        }

        // Login is only requested here. The entry itself waits for the status source added below.
        if (jalnoliaService.statusLiveData.value != StatusCode.LOGINED) {
            jalnoliaService.login2(null)
            AppLogger.info("云信没有登录，主动登录一下云信")
        }

        //云信登录成功后移除订阅并进入房间
        val liveData = MediatorLiveData<Resource<RoomDetail>>()
        liveData.value = Resource.loading()
        // Nothing runs until the caller observes the returned LiveData. If the status is already
        // LOGINED, the added source delivers that value on activation, and StatusObserver enters
        // right away.
        liveData.addSource(jalnoliaService.statusLiveData, StatusObserver(liveData, chatRoom))
        return liveData
    }

    fun exitRoom(chatRoom: RoomDetail): LiveData<Resource<Unit>> {
        val ld = MutableLiveData<Resource<Unit>>()
        ld.value = Resource.loading()
        // This runs on the main dispatcher in GlobalScope, not in the view model's scope, so
        // clearing the view model does not cancel it.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                apiService.exitRoom(chatRoom.roomId).await()
                ChatRoomManager.exitRoom(true)
                ld.value = Resource.success()
                // Each ChatRoomBaseActivity on the stack is notified, but only after the server
                // exit and ChatRoomManager.exitRoom have both succeeded.
                for (activity in AppInjector.activityStack) {
                    if (activity is ChatRoomBaseActivity) {
                        activity.onChatRoomShown()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ld.value = Resource.error(e.message ?: "")
            }
        }
        return ld
    }

    fun getMicInfoList(): List<MicInfo> {
        return MicManager.getOccupiedMics()
    }

    fun getTopic(topicId: String): LiveData<Resource<TopicInfo>> {
        return topicRepository.getTopic(topicId)
    }

    fun unlock(roomId: String): LiveData<Resource<Unit?>> {
        val ld = MutableLiveData<Resource<Unit?>>()
        ld.value = Resource.loading()
        scope.launch {
            try {
                apiService.unlockRoom(roomId).await()
                // The LiveData returned here is dropped. The refreshed lock and status reach the
                // screen through roomLockLiveData and onlineStatusLiveData.
                checkRoomStatus(roomId)
                // Success is published only after the manager's lock flag has been cleared. A
                // failure at any step gives an error with the exception message.
                ChatRoomManager.setRoomLocked(false).await()
                ld.value = Resource.success()
            } catch (e: Exception) {
                ld.value = Resource.error(e.message ?: "")
            }
        }
        return ld
    }

    fun lockRoom(roomId: String): LiveData<Resource<Any>> {
        val ld = MutableLiveData<Resource<Any>>()
        // Unlike unlock and checkRoomStatus, no loading value is set here. The LiveData stays
        // empty until lockRoomCoroutine writes to it.
        scope.launch { lockRoomCoroutine(this@ChatRoomViewModel, roomId, ld) }
        return ld
    }

    fun startGame(roomId: String): LiveData<Resource<Any?>> {
        val ld = MutableLiveData<Resource<Any?>>()
        // As with lockRoom, the result LiveData starts without a loading value and is filled by
        // StartGameCoroutine.
        scope.launch { StartGameCoroutine(this@ChatRoomViewModel, roomId, ld).run() }
        return ld
    }

    fun startGameTimeout() {
        scope.launch { startGameTimeoutCoroutine() }
    }

    /** Enters the current room on the server again and takes the seat back. */
    fun reenterRoom(room: RoomDetail) {
        scope.launch { ReLinkMicTask()() }
    }

    /** true when the topic's game needs an account the user has not bound. */
    fun isGameBound(topicId: String): LiveData<Resource<Boolean>> {
        val result = MediatorLiveData<Resource<Boolean>>()
        // TopicStatusObserver receives the mediator so it can post its result for each topic
        // resource that getTopic emits.
        result.addSource(getTopic(topicId), TopicStatusObserver<Any>(this, result))
        return result
    }

    fun checkGameMatch(roomId: String): LiveData<Resource<Boolean>> {
        val ld = MutableLiveData<Resource<Boolean>>()
        scope.launch { checkGameMatchCoroutine(roomId, ld) }
        return ld
    }

    suspend fun updateFollowState(room: RoomDetail) {
        val userIds = ArrayList<String>()
        for (member in room.members) {
            val userId = member.id
            // When the session has no login info, it is restored from the "user_info" JSON pref.
            // This check repeats for each member, and a blank pref leaves the account empty.
            var loginInfo = UserSession.loginInfo
            if (loginInfo == null) {
                val loginInfoJson = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                if (loginInfoJson.isNotBlank()) {
                    UserSession.loginInfo = ApiService.fromJson(loginInfoJson, LoginInfo::class.java)
                    loginInfo = UserSession.loginInfo
                }
            }
            val account = loginInfo?.userId ?: ""
            UserSession.currentAccount = account
            // Only members other than the current user are queried. For example, members A and B
            // with current user A give [B].
            if (userId != account) {
                userIds.add(userId)
            }
        }
        // A room with no members, or with only the current user, returns here without calling the
        // API.
        if (userIds.isEmpty()) {
            return
        }
        //分亨查询获得关注状态
        val ids = ApiService.toJson(userIds) ?: return
        val apiUserList = apiService.userList(ids).await().data ?: return
        //当前麦上用户关注状态保存
        val map: MutableMap<String, Boolean> = HashMap()
        for (apiUser in apiUserList) {
            // Only an isFollowed value of exactly 1 counts as followed. Any other value stores
            // false.
            map[apiUser.id] = apiUser.isFollowed == 1
        }
        // putAll merges the new entries, so users missing from this response keep any follow state
        // stored earlier.
        MicManager.followStates.putAll(map)
        //更新麦上用户关注状态
        for (micInfo in MicManager.micList) {
            if (micInfo.member != null) {
                // A seated member whose userId is missing from this response gets false.
                micInfo.member!!.isAdmin = map[micInfo.member!!.userId] ?: false
                AppLogger.info("name:" + micInfo.member?.nickname
                    + " followState:" + micInfo.member?.isAdmin)
            }
        }
    }
}
