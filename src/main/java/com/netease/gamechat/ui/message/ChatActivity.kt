/*
 * Runs a one-to-one chat screen with the account named by the "acc_id" extra: it subscribes to
 * UserInfoCache, and once usable user info arrives it binds the message list, input controls and
 * LiveData observers in bindUserInfo. Binding happens either straight from the cache in onCreate
 * or onNewIntent, or later through onValueChanged, and isUserInfoLoaded keeps it to once per
 * account. updateGameEntry switches the game area between sending the current chat room and
 * picking a game, depending on ChatRoomManager.currentRoom. Picked images return through
 * onActivityResult, are compressed and sent, then are shown once isHistoryLoaded is set. Companion
 * helpers open the screen and send or handle room invites, and onDestroy undoes the cache and SDK
 * registrations.
 */
package com.netease.gamechat.ui.message

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import com.netease.gamechat.api.invisible
import com.netease.gamechat.api.touchAlphaEffect
import com.netease.gamechat.api.showSoftKeyboard
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.LruCache
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.InviteMsg
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.model.TopicInfo
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_chat.*
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.AnalyticsReporter
import app.base.ChatRoomBaseActivity
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.repository.NonEmptyTopicFilter
import app.room.settings.ChatInputWatcher
import app.room.settings.ChatScrollListener
import app.room.settings.ChatTouchListener
import app.room.settings.ChatTouchListener2
import app.room.settings.ChatTypingHandler
import app.room.settings.ChatViewModel
import app.room.settings.CheckResultObserver
import app.room.settings.EnterRoomCoroutine
import app.room.settings.EnterRoomHandler
import app.room.settings.FollowClick
import app.room.settings.GameListRefresher
import app.room.settings.ImageMessageCallback
import app.room.settings.MoreMenuClick
import app.room.settings.RoomJoinObserver
import app.room.settings.RoomOpenObserver
import app.room.settings.SelectPicObserver
import app.room.settings.TopicSelectHandler
import app.room.settings.TopicTextMessageCallback
import app.room.settings.fetchUserInfo
import app.chat.item.LayoutResolver
import app.chat.item.MsgListAdapter
import app.chat.item.TopicListAdapter
import app.chat.item.ViewHolderFactory2
import app.chatroom.ui.ChatRoomManager
import app.chatroom.ui.MicManager
import app.common.util.AppLogger
import app.common.util.BitmapCompressor
import app.common.util.AnimationEndListener
import app.common.util.SharedPrefs
import app.common.util.SubjectObserver
import app.jalnolia.MessageCache
import app.jalnolia.UserInfoCache
import app.chat.attachment.CustomAttachment
import app.chat.attachment.UserInfo2
import unnamed.ChatInputClickHandler

/**
 * Implements SubjectObserver so UserInfoCache can push keyed UserInfo2 updates into
 * onValueChanged.
 */
class ChatActivity : ChatRoomBaseActivity(), SubjectObserver<String, UserInfo2> {

    lateinit var viewModel: ChatViewModel
    lateinit var apiService: ApiService
    /**
     * Created only in bindUserInfo; code that reads it either checks isInitialized or runs after
     * isHistoryLoaded, which is set by an observer that bindUserInfo registers after creating the
     * adapter.
     */
    lateinit var msgAdapter: MsgListAdapter
    @JvmField
    var tempUri: Uri? = null
    /**
     * Whether images may be sent in this conversation.
     */
    @JvmField
    var isSending = false
    /**
     * When true, opening the game list hides the keyboard first and shows the list later through
     * GameListRefresher.
     */
    var isKeyboardShown = false
    /**
     * Set in onPause and cleared in onResume, so onResume refreshes the game entry only when
     * coming back from a pause, not on the first resume after onCreate.
     */
    var isPaused = false
    /**
     * Guards bindUserInfo so it runs once per account; onNewIntent resets it when the account
     * changes.
     */
    var isUserInfoLoaded = false
    /**
     * Set in the recent-messages observer; onActivityResult waits on it so a sent image is
     * appended after the loaded history, not before it.
     */
    var isHistoryLoaded = false
    /**
     * Key for the UserInfoCache subscription; an absent extra becomes the empty string.
     */
    var accId: String = ""
    /**
     * Held so a later bind can remove the previous watcher; without that, each bind would stack
     * another text listener on the input.
     */
    private var inputWatcher: ChatInputWatcher? = null
    /**
     * Held so a later bind can drop the observers of the previous history LiveData before it
     * observes a new one.
     */
    private var recentMessages: LiveData<*>? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null Uri is stored; onCreate's safe cast turns a missing key back into null.
        if (tempUri != null) {
            outState.putParcelable("temp_uri", tempUri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)

        tempUri = savedInstanceState?.getParcelable<Parcelable>("temp_uri") as? Uri
        
        // viewModelFactory comes from the base activity.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ChatViewModel::class.java)
        setContentView(R.layout.activity_chat)
        
        accId = intent.getStringExtra("acc_id") ?: ""
        // Set early so onResume and the config lookup below have a session id; bindUserInfo later
        // overwrites it with userInfo.account.
        viewModel.sessionId = accId
        
        val userCache = UserInfoCache
        // Subscribes before looking up the cache so a refresh scheduled below still reaches
        // onValueChanged.
        userCache.subscribeToKey(accId, null, this)
        
        // Cached info counts only if its userId is non-null; otherwise a refresh is scheduled and
        // the bind happens in onValueChanged.
        userCache.getUserInfo2(accId)?.takeIf { it.userId != null }?.let {
            isUserInfoLoaded = true
            bindUserInfo(it)
        } ?: userCache.scheduleRefresh(accId)
        
        // true lets the one-time guide tip show on this first visit.
        updateGameEntry(true)
        
        checkUserForbidden(accId)

        // Load the stored config of this conversation for the logged-in user
        val startTime = System.currentTimeMillis()
        val config = MediatorLiveData<Resource<Boolean>>()
        config.value = Resource(Status.LOADING, null, null)
        val configDao = viewModel.database.getPageDao()
        val sessionId = viewModel.sessionId
        var loginInfo: LoginInfo? = null
        // When the session has no login info, it is restored from the "user_info" JSON pref and
        // cached in UserSession; a blank pref leaves it null, so userAccId falls back to "".
        if (UserSession.loginInfo == null) {
            val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
            if (!json.isBlank()) {
                UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                loginInfo = UserSession.loginInfo
            }
        } else {
            loginInfo = UserSession.loginInfo
        }
        val userAccId = loginInfo?.jalnoliaAccid ?: ""
        UserSession.currentAccount = userAccId
        // The config key is sessionId followed by the user's account id, so sessionId "abc" and
        // account "xyz" look up "abcxyz".
        config.addSource(
            configDao.getConfig(sessionId + userAccId),
            CheckResultObserver(viewModel, config, startTime)
        )
        config.observe(this, SelectPicObserver(this))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // A missing extra compares as null, which never equals accId, so it is treated as a
            // change and the account becomes "".
            if (it.getStringExtra("acc_id") != accId) {
                val userCache = UserInfoCache
                // Stops updates for the old account before subscribing to the new one; the steps
                // that follow mirror onCreate.
                userCache.unsubscribe(accId, this)
                
                accId = it.getStringExtra("acc_id") ?: ""
                userCache.subscribeToKey(accId, null, this)
                // Reset so the next cache update for the new account can bind it.
                isUserInfoLoaded = false
                isPaused = false
                
                userCache.getUserInfo2(accId)?.takeIf { it.userId != null }?.let {
                    isUserInfoLoaded = true
                    bindUserInfo(it)
                } ?: userCache.scheduleRefresh(accId)
                
                updateGameEntry(true)
                
                checkUserForbidden(accId)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // While paused the SDK is told no chat session is open; onResume sets the P2P session
        // again.
        NIMClient.getService(MsgService::class.java).setChattingAccount(
            MsgService.MSG_CHATTING_ACCOUNT_NONE,
            SessionTypeEnum.None
        )
    }

    override fun onResume() {
        super.onResume()
        NIMClient.getService(MsgService::class.java).setChattingAccount(
            viewModel.sessionId,
            SessionTypeEnum.P2P
        )
        if (isPaused) {
            updateGameEntry(false)
        }
        isPaused = false
    }

    fun bindUserInfo(userInfo: UserInfo2) {
        viewModel.sessionId = userInfo.account
        // Clears the shared value before the observer is attached, so an earlier message value is
        // not handed to it as new.
        viewModel.imService.newMessages.value = null
        // observeForever is not tied to the lifecycle; onDestroy removes this observer.
        viewModel.imService.newMessages.observeForever(viewModel.newMessageObserver)
        
        msgAdapter = MsgListAdapter(
            ViewHolderFactory2(imageLoader, this, EnterRoomHandler(this)), 
            LayoutResolver(), 
            userInfo
        )
        
        val layoutManager = LinearLayoutManager(this)
        msgList.layoutManager = layoutManager
        msgList.adapter = msgAdapter
        
        // Cleared first because a bind for a new account would otherwise add a second scroll
        // listener.
        msgList.clearOnScrollListeners()
        msgList.addOnScrollListener(ChatScrollListener(this, layoutManager))
        
        msgList.setOnTouchListener(ChatTouchListener(this))
        
        // The same handler class serves back, send and image picking, told apart by its first
        // argument 0, 1 or 2.
        back.onSingleClick { ChatInputClickHandler(0, this).invoke(it) }
        more.onSingleClick { MoreMenuClick(this, userInfo).invoke(it) }
        name.text = userInfo.name
        
        updateFollowButton(userInfo)
        
        follow.onSingleClick { FollowClick(this, userInfo).invoke(it) }
        
        input.setOnTouchListener(ChatTouchListener2(this))
        send.onSingleClick { ChatInputClickHandler(1, this).invoke(it) }
        
        input.showSoftKeyboard()
        val watcher = ChatInputWatcher(this)
        inputWatcher?.let { input.removeTextChangedListener(it) }
        inputWatcher = watcher
        input.addTextChangedListener(watcher)
        container.softShowStateCallback = ChatTypingHandler(this)

        selectPic.touchAlphaEffect(0.6f)
        selectPic.onSingleClick { ChatInputClickHandler(2, this).invoke(it) }
        
        // Removes observers from an earlier bind so each batch is added to the adapter only once.
        viewModel.messages.removeObservers(this)
        viewModel.messages.observe(this, Observer { messages ->
            messages?.let {
                msgAdapter.addMessages(it)
                scrollToBottom(false)
            }
        })

        recentMessages?.removeObservers(this)
        val recent = viewModel.loadRecentMessages(userInfo.account)
        recentMessages = recent
        recent.observe(this, Observer { resource ->
            if (resource != null) {
                // Ordinal 0 appends the data and marks history as loaded, even when the data is
                // null; ordinal 1 shows the message as a toast; any other status is ignored.
                when (resource.status.ordinal) {
                    0 -> {
                        val messages = resource.data
                        if (messages != null) {
                            msgAdapter.addMessages(messages)
                            // A page of fewer than 20 messages, such as 12, means there is no
                            // older history, so further loading is switched off.
                            if (messages.size < 20) {
                                msgAdapter.setHasMore(false)
                            }
                            scrollToBottom(false)
                        }
                        isHistoryLoaded = true
                    }
                    1 -> {
                        showToast(resource.message.toString())
                    }
                    else -> {}
                }
            }
        })
        
        // Topics pass through NonEmptyTopicFilter; a usable list fills a four-column grid whose
        // items go to TopicSelectHandler.
        Transformations.map(viewModel.topicRepo.loadTopicList(false), NonEmptyTopicFilter).observe(this, Observer { topicResource ->
            if (topicResource.status.ordinal == 0) {
                topicResource.data?.let { topicList ->
                    gameList.layoutManager = GridLayoutManager(this, 4)
                    gameList.adapter = TopicListAdapter(
                        imageLoader, 
                        topicList, 
                        TopicSelectHandler(this)
                    )
                }
            }
        })
        
        // Each bind gets a fresh 50-entry cache; MessageCache.instance is registered for message
        // status, and onDestroy unregisters it.
        MessageCache.cache = LruCache(50)
        NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(MessageCache.instance, true)
    }

    fun scrollToBottom(smooth: Boolean) {
        // Called before bindUserInfo may have run, so it does nothing until the adapter exists.
        if (this::msgAdapter.isInitialized) {
            if (smooth) {
                msgList.smoothScrollToPosition(msgAdapter.itemCount - 1)
            } else {
                msgList.scrollToPosition(msgAdapter.itemCount - 1)
            }
        }
    }

    fun updateFollowButton(userInfo: UserInfo2) {
        // The follow button shows only for friendType 1 or 4; this runs on bind and on every cache
        // update.
        val shouldShow = userInfo.friendType == 1 || userInfo.friendType == 4
        if (shouldShow) {
            follow.visible()
        } else {
            follow.gone()
        }
    }

    /**
     * Has two modes: with a current room, the room's icon and send button replace the game picker;
     * without one, the picker shows. isFirstVisit is true from onCreate and onNewIntent and false
     * from onResume and onChatRoomShown.
     */
    fun updateGameEntry(isFirstVisit: Boolean = false) {
        if (ChatRoomManager.currentRoom != null) {
            imageLoader.display(
                ChatRoomManager.currentRoom?.topicIcon ?: "",
                topicIcon
            )
            selectGame.invisible()
            topicIcon.visible()
            sendGame.visible()
            
            // The pref is written before the tip shows, so the guide appears at most once while
            // the pref lasts.
            val hasGameGuideShown = SharedPrefs.getPref(this, "send_game_shown", false)
            if (!hasGameGuideShown && isFirstVisit) {
                SharedPrefs.putPref(this, "send_game_shown", true)
                tipsLayout.visible()
                tipsText.text = getString(R.string.send_current_room_tips)
                // Fades the tip in over 100 ms, keeps it for 3 s, fades it out over 100 ms, then
                // hides it.
                coroutineScope.launch {
                    val fadeInDone = CompletableDeferred<Unit>()
                    val fadeIn = ObjectAnimator.ofFloat(tipsLayout, "alpha", 0f, 1f)
                    fadeIn.duration = 100L
                    fadeIn.interpolator = LinearInterpolator()
                    fadeIn.addListener(AnimationEndListener(fadeInDone))
                    fadeIn.start()
                    delay(3000)
                    val fadeOutDone = CompletableDeferred<Unit>()
                    val fadeOut = ObjectAnimator.ofFloat(tipsLayout, "alpha", 1f, 0f)
                    fadeOut.duration = 100L
                    fadeOut.interpolator = LinearInterpolator()
                    fadeOut.addListener(AnimationEndListener(fadeOutDone))
                    fadeOut.start()
                    fadeOutDone.await()
                    tipsLayout.gone()
                }
            } else {
                tipsLayout.gone()
            }
            
            topicIcon.onSingleClick {
                tipsLayout.gone()
                
                val chatRoom = ChatRoomManager.currentRoom
                if (chatRoom != null) {
                    // The room counts as full when its size equals the number of occupied mics, so
                    // size 8 with 8 occupied mics shows a toast instead of opening it.
                    if (chatRoom.size == MicManager.getOccupiedMics().size) {
                        showToast(getString(R.string.room_full_not_invite))
                    } else {
                        viewModel.topicRepo.getTopic(chatRoom.topicId).observe(this, RoomOpenObserver(chatRoom, this))
                    }
                }
            }
        } else {
            topicIcon.gone()
            sendGame.gone()
            selectGame.visible()
            
            // Read before the pref is written, so the click handler below still sees false when
            // this call showed the tip, and hides that tip on the first click.
            val hasSelectGameShown = SharedPrefs.getPref(this, "select_game_shown", false)
            if (!hasSelectGameShown && isFirstVisit) {
                SharedPrefs.putPref(this, "select_game_shown", true)
                tipsLayout.visible()
                tipsText.text = getString(R.string.invite_play_together)
                coroutineScope.launch {
                    val fadeInDone = CompletableDeferred<Unit>()
                    val fadeIn = ObjectAnimator.ofFloat(tipsLayout, "alpha", 0f, 1f)
                    fadeIn.duration = 100L
                    fadeIn.interpolator = LinearInterpolator()
                    fadeIn.addListener(AnimationEndListener(fadeInDone))
                    fadeIn.start()
                    delay(3000)
                    val fadeOutDone = CompletableDeferred<Unit>()
                    val fadeOut = ObjectAnimator.ofFloat(tipsLayout, "alpha", 1f, 0f)
                    fadeOut.duration = 100L
                    fadeOut.interpolator = LinearInterpolator()
                    fadeOut.addListener(AnimationEndListener(fadeOutDone))
                    fadeOut.start()
                    tipsLayout.gone()
                }
            } else {
                tipsLayout.gone()
            }
            
            selectGame.onSingleClick {
                if (!hasSelectGameShown) {
                    tipsLayout.gone()
                }
                
                // Acts as a toggle: a visible list closes and the picker icon comes back with no
                // padding; otherwise the close icon gets 7 dp padding and the list opens.
                if (gameList.visibility == View.VISIBLE) {
                    selectGame.setImageResource(R.mipmap.ic_select_game)
                    selectGame.setPadding(0, 0, 0, 0)
                    gameList.gone()
                } else {
                    selectGame.setImageResource(R.drawable.ic_close_purple)
                    val padding = ApiService.dp2px(this@ChatActivity, 7)
                    selectGame.setPadding(padding, padding, padding, padding)
                    
                    // With the keyboard up, the list is shown 100 ms after hiding it rather than
                    // at once.
                    if (isKeyboardShown) {
                        hideSoftKeyboard(input)
                        postDelayed(100L, GameListRefresher(this))
                    } else {
                        scrollToBottom(false)
                        gameList.visible()
                    }
                }
            }
        }
    }

    /**
     * Closes the game list, as after a room was created from it.
     */
    fun refreshViews() {
        gameList.gone()
        // Restores the same icon and padding as the closing branch of the selectGame toggle.
        selectGame.setImageResource(R.mipmap.ic_select_game)
        selectGame.setPadding(0, 0, 0, 0)
    }

    override fun onValueChanged(key: String, it: UserInfo2) {
        val accId = key
        val userInfo = it
        // Updates for other keys, such as a stale one after switching accounts, are ignored.
        if (accId == this.accId) {
            // The follow state refreshes on every update, but the full bind happens only for the
            // first one.
            updateFollowButton(userInfo)
            if (!isUserInfoLoaded) {
                isUserInfoLoaded = true
                bindUserInfo(userInfo)
            }
        }
    }

    override fun onChatRoomShown() {
        // Base-class callback; refreshes the game entry without the first-visit tip.
        updateGameEntry(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; the branches below are matched on requestCode.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CHOOSE -> {
                    val originUri: Uri
                    val hasError: Boolean
                    
                    // With a returned Uri, the image is copied into tempUri and sent from there;
                    // without one, tempUri itself is the source.
                    if (data != null && data.data != null) {
                        originUri = data.data!!
                        hasError = false
                    } else {
                        originUri = tempUri!!
                        hasError = true
                    }
                    
                    val cropUri = if (!hasError) {
                        val cropped = tempUri!!
                        ApiService.copyUri(this@ChatActivity, originUri, cropped, false)
                        cropped
                    } else originUri
                    
                    // The compressed copy goes into the external cache directory, named by the
                    // current milliseconds plus ".jpg".
                    val compressedPath = "${externalCacheDir?.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg"
                    BitmapCompressor.compressImage(
                        this@ChatActivity,
                        cropUri,
                        File(compressedPath),
                        true
                    )
                    
                    AnalyticsReporter.logEvent2("im_chat")
                    val imageMsg = MessageBuilder.createImageMessage(
                        viewModel.sessionId,
                        SessionTypeEnum.P2P,
                        File(compressedPath)
                    )
                    
                    // Attaches the user_send_image string as push text before sending.
                    viewModel.setPushInfo(
                        imageMsg,
                        viewModel.context.getString(R.string.user_send_image)
                    )
                    
                    NIMClient.getService(MsgService::class.java)
                        .sendMessage(imageMsg, false)
                        .setCallback(ImageMessageCallback(viewModel, imageMsg))
                    
                    // Show the sent image once the history has been loaded, polling every 30 ms for up to 10 s
                    val prediction = { isHistoryLoaded }
                    val action = {
                        msgAdapter.addMessages(listOf(imageMsg))
                        scrollToBottom(false)
                    }
                    coroutineScope.launch {
                        val start = System.currentTimeMillis()
                        // Polls every 30 ms: if history loads at 95 ms, the checks at 0, 30, 60
                        // and 90 ms fail and the one at 120 ms appends the image; after 10 s
                        // without history, the image is not added locally.
                        while (!prediction() && System.currentTimeMillis() - start < 10000L) {
                            delay(30L)
                        }
                        if (prediction()) {
                            action()
                        }
                    }
                    
                    AppLogger.info("filePath:$compressedPath")
                }
                RESULT_CLEAR -> {
                    // Clears this account's stored history and closes the screen.
                    viewModel.clearHistory(accId)
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        
        UserInfoCache.unsubscribe(accId, this)
        // Needed because the observer was added with observeForever and would otherwise outlive
        // the activity.
        viewModel.imService.newMessages.removeObserver(viewModel.newMessageObserver)
        
        val messageCache = MessageCache.instance
        NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(messageCache, false)
        // Clears the subjects while holding the lock on the cache instance itself.
        synchronized(messageCache) {
            messageCache.subjects.clear()
        }
        // The cache may be null if no bind ever ran.
        MessageCache.cache?.evictAll()
    }

    fun checkUserForbidden(userId: String) {
        val result = MutableLiveData<Resource<Boolean>>()
        result.value = Resource(Status.LOADING, null, null)
        // The check runs on the view model's scope and sets the result. The toast shows only
        // when the result succeeds with data true. Null or false stays silent.
        viewModel.scope.launch {
            // fetchUserInfo fills result from the view model's scope; the observer below is tied
            // to this activity's lifecycle.
            fetchUserInfo(result, viewModel, userId)
        }
        result.observe(this, Observer { resource ->
            if (resource.status.ordinal == 0) {
                val isForbidden = resource.data
                if (isForbidden != null && isForbidden) {
                    showToast(getString(R.string.user_forbid_no_reply))
                }
            }
        })
    }

    companion object {
        /**
         * Request code matched in onActivityResult for the image pick.
         */
        private const val REQUEST_CODE_CHOOSE = 1001
        private const val RESULT_CLEAR = 1002

        @JvmStatic
        fun start(activity: Activity, accId: String) {
            val intent = Intent(activity, ChatActivity::class.java)
            intent.putExtra("acc_id", accId)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun loadInviteMessage(activity: ChatActivity, roomId: String, msg: IMMessage) {
            val viewModel = activity.viewModel
            val result = MutableLiveData<Resource<RoomInfo>>()
            result.value = Resource(Status.LOADING, null, null)
            viewModel.scope.launch {
                EnterRoomCoroutine(result, viewModel, roomId)()
            }
            result.observe(activity, RoomJoinObserver(activity, msg))
        }

        @JvmStatic
        fun sendInviteMessage(activity: ChatActivity, roomId: String, topic: TopicInfo) {
            val viewModel = activity.viewModel
            AnalyticsReporter.logEvent2("im_chat")

            val msg = MessageBuilder.createCustomMessage(
                viewModel.sessionId,
                SessionTypeEnum.P2P,
                CustomAttachment(
                    ApiService.toJson(
                        InviteMsg(
                            1003,
                            roomId,
                            topic.type,
                            topic.icon,
                            topic.displayName,
                            topic.id
                        )
                    )
                )
            )
            // Topic type 1 gets the play text with the topic's display name filled in; every other
            // type gets the plain chat text.
            val pushContent = if (topic.type == 1) {
                viewModel.context.getString(R.string.user_invite_you_play).format(topic.displayName.toString())
            } else {
                viewModel.context.getString(R.string.user_invite_you_chat)
            }
            viewModel.setPushInfo(msg, pushContent)
            NIMClient.getService(MsgService::class.java).sendMessage(msg, false)
                .setCallback(TopicTextMessageCallback(viewModel, msg, topic))

            val props = HashMap<String, Any?>()
            // The event's "type" property carries the topic's display name, not its numeric type.
            props.put("type", topic.displayName)
            AppLogger.info("[report event] eventId im_game_invite_click params $props")
            MobclickAgent.onEventObject(activity, "im_game_invite_click", props)

            activity.msgAdapter.addMessages(listOf(msg))
            activity.scrollToBottom(false)
        }
    }
}
