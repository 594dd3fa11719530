/*
 * Shows a voice chat room. It parses the room from the intent, joins it through chatRoomViewModel,
 * and builds the message list and mic-seat grid only when ChatRoomManager signals that chat is
 * ready. bindRoomDetail wires the buttons and the room LiveData observers. updateGameButton
 * rebuilds the bottom bar from the lock value, owner flag, topic type and seat count, and many
 * observers and RoomHandler message 1 call it. RoomHandler runs on the main looper and drives the
 * join countdown (message 0) and delayed bar refreshes (message 1); onDestroy clears both. Mic
 * state lives in the "mic_volume" preference, where 0 means muted, and permission results feed
 * back into openMic or checkGameBinding.
 */
package com.netease.gamechat.ui.chatroom

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import com.netease.gamechat.api.invisible
import com.netease.gamechat.api.setupInputFilter
import com.netease.gamechat.api.ApiService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieDrawable
import com.netease.gamechat.R
import com.netease.gamechat.im.model.MicInfo
import com.netease.gamechat.model.RoomDetail
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.umeng.analytics.MobclickAgent
import app.base.ChatRoomBaseActivity
import app.model.Status
import app.room.widget.ConfirmDialog
import app.chatroom.ui.AudioPermissions
import app.chatroom.ui.AudioSettingDialog
import app.chatroom.ui.ChatRoomManager
import app.chatroom.ui.ChatScrollListener
import app.chatroom.ui.ExitRoomAction
import app.chatroom.ui.LaunchGroupChatObserver
import app.chatroom.ui.MicClickHandler
import app.chatroom.ui.AgoraRtcEngine
import app.chatroom.ui.BindAccountAction
import app.chatroom.ui.LiveDataObserveAction
import app.chatroom.ui.MicListObserver
import app.chatroom.ui.MicManager
import app.chatroom.ui.RoomDismissAction
import app.chatroom.ui.RoomStateObserver
import app.chatroom.ui.MicRankUpdateTask
import app.chatroom.ui.MicVolumeObserver
import app.chatroom.ui.OpenAppSettingsAction
import app.chatroom.ui.ReportRoomInfoAction
import app.chatroom.ui.RoomDetailObserver
import app.chatroom.ui.RoomMoreDialog
import app.chatroom.ui.RoomStatusObserver
import app.chatroom.ui.ShareInviteObserver
import app.chatroom.ui.ShowBindDialogAction
import app.chatroom.adapter.ChatRoomViewHolderFactory
import app.chatroom.adapter.ConditionListAdapter
import app.chatroom.adapter.JoinTimeComparator
import app.chatroom.adapter.LayoutResolver
import app.chatroom.adapter.MessageListAdapter
import app.chatroom.adapter.MicListAdapter2
import app.chatroom.adapter.OffsetDecoration
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import kotlinx.android.synthetic.main.activity_chat_room.*
import permissions.dispatcher.PermissionUtils
import kotlinx.coroutines.launch
import unnamed.ChatRoomMicReset
import unnamed.ChatRoomWindowClickHandler
import unnamed.ShowModifyRoomDialogAction

class ChatRoomActivity : ChatRoomBaseActivity() {

    /** 回到页面时是否恢复麦克风 */
    var needMicRestore = false
    /**
     * Built on the main looper, so countdown ticks, delayed refreshes and the auto-join runnable
     * all run on the UI thread. This one instance carries messages 0 and 1 and the runnable, and
     * onDestroy removes all three.
     */
    val handler = RoomHandler(this, Looper.getMainLooper())
    /**
     * Set in onCreate from the intent extra. Later code dereferences it with !!. That is backed by
     * onCreate returning before it registers any observer or click listener when the extra does
     * not parse.
     */
    var room: RoomDetail? = null
    /**
     * Join prompt shown to non-owners who enter a new room in the "a" group. RoomHandler rewrites
     * its cancel label each tick, and clears this field when the countdown reaches 0.
     */
    var dialog: ConfirmDialog? = null
    /**
     * Seconds left on the join prompt. RoomHandler decrements it once per second from 8, so the
     * label starts at leave(8s) and the room is exited on the eighth tick, about eight seconds
     * after the prompt opens.
     */
    var countdown = 8
    var firstEntry = true
    /**
     * Holds the most recent audio settings dialog opened from voiceSet. openMic reaches into its
     * view to sync the mic toggle and seek bar with the stored volume.
     */
    var voiceSetFragment: AudioSettingDialog? = null
    /**
     * Created on each chat-ready signal and null before the first one. Until then, every ?. use in
     * the room observers does nothing.
     */
    var micAdapter: MicListAdapter2? = null
    /**
     * Set to true when a tap on the mic button starts the permission request. openMic and
     * onRequestPermissionsResult read it to choose between the settings prompt and continuing with
     * checkGameBinding, then reset it to false.
     */
    var showPermissionTips = false
    /**
     * Pending checkGameBinding(false) posted by scheduleAutoJoin. A tap on the mic button and
     * onDestroy remove it from the handler before it fires.
     */
    var autoJoinTimer: Runnable? = null

    /**
     * Opens this screen. The room travels as a JSON string through ApiService, and onCreate parses
     * it back into RoomDetail.
     */
    companion object Launcher {
        fun start(
            activity: Activity, room: RoomDetail,
            need_share: Boolean = false, has_friends: Boolean = false
        ) {
            val starter = Intent(activity, ChatRoomActivity::class.java)
            starter.putExtra("room", ApiService.toJson(room))
            starter.putExtra("need_share", need_share)
            // The key is has_friend even though the parameter is has_friends. onCreate reads
            // has_friend, so the two keys must stay identical.
            starter.putExtra("has_friend", has_friends)
            activity.startActivity(starter)
        }

    }

    /**
     * Joins the room and registers the observers. The message list and mic grid get their adapters
     * only inside the chatReadyLiveData observer, while bindRoomDetail runs at once, whatever the
     * join result is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = Color.BLACK
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarLightMode(this, false)
        ApiService.setNavigationBarLightMode(this, false)
        setContentView(R.layout.activity_chat_room)

        val roomStr = intent.getStringExtra("room")
        val room = ApiService.fromJson(roomStr, RoomDetail::class.java)
        this.room = room
        // A missing or unparsable extra ends the screen here, before anything that dereferences
        // room!! has been set up.
        if (room == null) {
            finish()
            return
        }

        // Read before joining. When ChatRoomManager already holds this room id, the user is
        // returning to the same room, and the entry prompts in the SUCCESS branch are skipped.
        val roomId = ChatRoomManager.currentRoom?.roomId
        val enteredOtherRoom = roomId != room.roomId
        // The join LiveData reports LOADING, SUCCESS or ERROR. The loading dialog opens on the
        // first and is dismissed on the other two.
        chatRoomViewModel.joinRoom(room).observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showLoadingDialog()
                }
                Status.SUCCESS -> {
                    dismissLoadingDialog()
                    // 进房后处理
                    if (intent.getBooleanExtra("need_share", false)) {
                        if (intent.getBooleanExtra("has_friend", false)) { // 有好友，邀请用户
                            chatRoomViewModel.getTopic(this.room!!.topicId).observe(this, ShareInviteObserver(this.room!!, this))
                        } else this.room?.let { theRoom -> // 拉起直接拼话题群
                            chatRoomViewModel.getTopic(theRoom.topicId).observe(this, LaunchGroupChatObserver(this))
                        }
                    }
                    // Only a fresh entry into a room other than ChatRoomManager's current one
                    // starts the prompts. Non-owners go through the flag branch. Owners who
                    // already hold record permission go straight to checkGameBinding(false).
                    if (enteredOtherRoom) {
                        if (!this.room!!.isOwner()) {
                            // A stored flag of 0 maps to "a" and any other value to "b". Group "a"
                            // sees the countdown join prompt, and group "b" goes directly to
                            // checkGameBinding(true).
                            val abTestFlag = SharedPrefs.getPref(this, "ab_test_flag", 0)
                            AppLogger.info("ABTest flag:$abTestFlag")
                            if ((if (abTestFlag == 0) "a" else "b") == "a") {
                                AppLogger.info("[report event] eventId room_window_view_a params null")
                                MobclickAgent.onEvent(this@ChatRoomActivity, "room_window_view_a") // A
                                // The cancel label carries the remaining seconds, for example
                                // leave(8s). RoomHandler rebuilds it the same way on every tick.
                                val left = getString(R.string.leave) + "(" + countdown + "s)"
                                dialog = ConfirmDialog(
                                    this,
                                    "",
                                    getString(R.string.open_mic_tips),
                                    getString(R.string.join),
                                    ChatRoomWindowClickHandler(0, this),
                                    left,
                                    ChatRoomWindowClickHandler(1, this),
                                    false
                                )
                                // Starts the countdown. Message 0 fires after 1000 ms and re-posts
                                // itself until countdown reaches 0.
                                handler.sendEmptyMessageDelayed(0, 1000)
                                dialog?.show()
                            } else {
                                checkGameBinding(true)
                            }
                        } else if (hasRecordAudioPermission()) {
                            checkGameBinding(false)
                        }
                    }
                    // Non-owners get two gated refreshes of the game bar: one for 10 seconds spent
                    // in the room and one for 5 seconds since the last game start. A gate that is
                    // already met refreshes at once; otherwise message 1 is posted for the
                    // remaining time.
                    if (!this.room!!.isOwner()) {
                        val stayedSeconds = getStayedSeconds(this, this.room!!)
                        if (stayedSeconds >= 10){
                            AppLogger.info("进房时间超过10s")
                            updateGameButton(this.room!!)
                        } else {
                            // Example: 3 stayed seconds gives a delay of 7, so message 1 is posted
                            // for 7000 ms, and its handler simply calls updateGameButton again.
                            val delay = 10 - stayedSeconds
                            AppLogger.info("进房时间不足10s delay:$delay")
                            handler.sendEmptyMessageDelayed(1, delay * 1000)
                        }

                        val sinceLastStart = getSecondsSinceLastStart()
                        if (sinceLastStart >= 5){
                            AppLogger.info("距离上次开始游戏失败超过5s")
                            updateGameButton(this.room!!)
                        } else {
                            // Example: 2 seconds since the last start gives a delay of 3, so
                            // message 1 is posted for 3000 ms. Both waits can be queued at the
                            // same time, and each one only reruns updateGameButton.
                            val delay = 5 - sinceLastStart
                            AppLogger.info("距离上次开始游戏不足5s delay$delay")
                            handler.sendEmptyMessageDelayed(1, delay * 1000)
                        }

                    }
                }
                Status.ERROR -> {
                    dismissLoadingDialog()
                    // On a failed join, the dialog's only action is ExitRoomAction.
                    val dialog = ConfirmDialog(
                        this,
                        getString(R.string.enter_room_fail),
                        getString(R.string.retry_enter_room),
                        getString(R.string.confirm), ExitRoomAction(this)
                    )
                    dialog.show()
                }
            }
        }
        // Runs on every chat-ready emission and rebuilds the adapters from scratch. The observer
        // removals and decoration clearing below keep repeated emissions from stacking decorations
        // or handling the same event twice.
        ChatRoomManager.chatReadyLiveData.observe(this) {
            val linearLayoutManager = LinearLayoutManager(this)
            val adapter = MessageListAdapter(
                100, ChatRoomViewHolderFactory(this, imageLoader),
                LayoutResolver()
            )
            msgList.adapter = adapter
            msgList.layoutManager = linearLayoutManager
            msgList.addOnScrollListener(ChatScrollListener(this))
            // Messages that ChatRoomManager already holds are replayed into the new adapter before
            // live updates are attached.
            ChatRoomManager.messageList.forEach {
                adapter.addMessage(it)
            }

            scrollToLatest(false)

            // This screen's earlier observers are removed, and the value is set to null. Because
            // LiveData delivers its current value to a new observer, RoomStateObserver then starts
            // with null instead of the previous message.
            ChatRoomManager.messageLiveData
                .also {
                    it.value = null
                    it.removeObservers(this)
                }
                .observe(this, RoomStateObserver(this, adapter))

            // A new adapter is made on each ready signal, and micAdapter always points to the
            // latest one.
            micAdapter =
                MicListAdapter2(imageLoader, room.isTopicTypeTwo(), MicClickHandler(this, room), ShowBindDialogAction(this, room))

            micList.adapter = micAdapter
            // Applies a lock value that arrived before this adapter existed, and refreshes only
            // when it differs from the adapter's state.
            chatRoomViewModel.roomLockLiveData.value?.apply {
                if (this != micAdapter?.lockState) {
                    micAdapter?.lockState = this
                    micAdapter?.notifyDataSetChanged()
                }
            }
            (micList.itemAnimator as? SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
                moveDuration = 0
                removeDuration = 0
                addDuration = 0
                changeDuration = 0
            }
            // Removes decorations added by an earlier ready signal, so at most one
            // OffsetDecoration is present afterwards.
            while (micList.itemDecorationCount > 0) {
                micList.removeItemDecorationAt(0)
            }
            // The default side margins are 8dp. Only the two-seat layout widens them to 40dp.
            val layoutParams = micList.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = ApiService.dp2px(this@ChatRoomActivity, 8)
            layoutParams.rightMargin = ApiService.dp2px(this@ChatRoomActivity, 8)
            micList.layoutParams = layoutParams
            val list = MicManager.micList

            // The column count follows the seat count from MicManager.micList. 10 and 9 use 5
            // columns, 8, 7 and 4 use 4, 6, 5 and 3 use 3, and 2 uses 2. The counts that leave a
            // partial last row (9, 7 and 5) also get an OffsetDecoration whose first argument is
            // the column count. Any other size, such as 1 or 11, throws IllegalStateException
            // through error().
            list.apply {
                when (size) {
                    10 -> {
                        // 5 * 2
                        micList.layoutManager = GridLayoutManager(this@ChatRoomActivity, 5)
                    }
                    9 -> {
                        micList.layoutManager = GridLayoutManager(this@ChatRoomActivity, 5)
                        micList.addItemDecoration(OffsetDecoration(5, ApiService.dp2px(this@ChatRoomActivity, 36) * 1F))
                    }
                    7 -> {
                        // 4 * 2
                        micList.layoutManager = GridLayoutManager(this@ChatRoomActivity, 4)
                        micList.addItemDecoration(OffsetDecoration(4, ApiService.dp2px(this@ChatRoomActivity, 45) * 1F))
                    }
                    6, 3 -> {
                        // 3 * 2
                        micList.layoutManager = GridLayoutManager(this@ChatRoomActivity, 3)
                    }
                    5 -> {
                        micList.layoutManager = GridLayoutManager(this@ChatRoomActivity, 3)
                        micList.addItemDecoration(OffsetDecoration(3, ApiService.dp2px(this@ChatRoomActivity, 60) * 1F))
                    }
                    8, 4 -> {
                        // 4 * 2
                        micList.layoutManager = GridLayoutManager(this@ChatRoomActivity, 4)
                    }
                    2 -> {
                        // 1 * 2
                        micList.layoutManager = GridLayoutManager(this@ChatRoomActivity, 2)
                        val params = micList.layoutParams as ViewGroup.MarginLayoutParams
                        params.leftMargin = ApiService.dp2px(this@ChatRoomActivity, 40)
                        params.rightMargin = ApiService.dp2px(this@ChatRoomActivity, 40)
                        micList.layoutParams = params
                    }
                    else -> {
                        error("room member count:$size illegal")
                    }
                }
            }
            // Seats are copied from MicManager and sorted with JoinTimeComparator. updateMicInfo
            // sorts the same way after each change, so the order stays consistent.
            micAdapter?.run {
                micInfoList.clear()
                micInfoList.addAll(list)
                micInfoList.sortWith(JoinTimeComparator)
                notifyDataSetChanged()
            }
            micAdapter?.run {
                ownerId = room.ownerId
                notifyDataSetChanged()
            }
            // The volume and mic-change observers are re-registered on each ready signal. This
            // screen's earlier ones are removed first, so each event is handled once.
            AgoraRtcEngine.volumeLiveData.also {
                it.removeObservers(this)
            }.observe(this, MicVolumeObserver(this))
            AgoraRtcEngine.micChangeSignal.also {
                it.removeObservers(this)
            }.observe(this, MicListObserver(this))
        }
        // The mic button posts null here to start the mic permission flow. With every permission
        // in AudioPermissions.PERMISSIONS, openMic runs at once. Otherwise request code 0 is sent,
        // which onRequestPermissionsResult handles.
        chatRoomViewModel.micPermissionEvent.observe(this) {
            val permissions = AudioPermissions.PERMISSIONS
            if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
                openMic()
            } else {
                ActivityCompat.requestPermissions(this, permissions, 0)
            }
        }
        // Buttons and room observers are wired immediately, independent of the join result that
        // arrives later.
        bindRoomDetail(room)
        val viewModel = chatRoomViewModel
        // Initial status query. Later room-state, title and info events repeat it.
        viewModel.checkRoomStatus(room.roomId)
    }

    /** 停留在房间内的时长 */
    private fun getStayedSeconds(activity: ChatRoomActivity, theRoom: RoomDetail):Long{
        // Long division floors the result: a gap of 9,999 ms gives 9, so the 10-second gate opens
        // only at a full 10,000 ms.
        return (ChatRoomManager.stayTime - ChatRoomManager.getMemberEnterTime(theRoom)) / 1000
    }

    /** 距离上次开始游戏时间 */
    fun getSecondsSinceLastStart():Long{
        // Floors to whole seconds the same way. For example, 4,800 ms yields 4, which still counts
        // as under the 5-second gate.
        return (ChatRoomManager.stayTime - ChatRoomManager.lastStartGameTime) / 1000
    }

    /** 10s 后自动检查游戏账号绑定 */
    fun scheduleAutoJoin() {
        // The runnable is kept in autoJoinTimer so that a tap on the mic button or onDestroy can
        // cancel it before the 10,000 ms delay ends.
        autoJoinTimer = Runnable { checkGameBinding(false) }
        handler.postDelayed(autoJoinTimer!!, 10000L)
    }

    private fun unlockRoom() {
        // Only asks the view model to unlock. The game bar changes through the roomLockLiveData
        // observer when a new lock value arrives.
        chatRoomViewModel.unlock(room!!.roomId)
    }

    /**
     * Asks whether the topic has a bound game account. With data true, the bind prompt opens, and
     * both of its actions carry joinOnBound. With data false, handleRoomEntry runs directly. Null
     * data does nothing, an error shows its message as a toast, and LOADING is ignored.
     */
    fun checkGameBinding(joinOnBound: Boolean = false) {
        val viewModel = chatRoomViewModel
        // Each call attaches a new observer owned by this activity to the LiveData returned by the
        // view model.
        viewModel.isGameBound(room!!.topicId).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    val isBound = it.data
                    if (isBound != null) {
                        if (isBound) {
                            val dialog = ConfirmDialog(
                                this,
                                getString(R.string.is_bind_game_account),
                                getString(R.string.bind_game_account_tips),
                                getString(R.string.go_to_bind),
                                BindAccountAction(AccountBindListener(this, joinOnBound)),
                                getString(R.string.cancel),
                                RoomDismissAction(RoomObserver(this, joinOnBound))
                            )
                            dialog.show()
                        } else {
                            handleRoomEntry(this, joinOnBound)
                        }
                    }
                }
                Status.ERROR -> {
                    showToast(it.message ?: "")
                }
                else -> {
                }
            }

        }
    }

    fun hasRecordAudioPermission(): Boolean {
        // Checks only RECORD_AUDIO, while the micPermissionEvent observer checks the whole
        // AudioPermissions.PERMISSIONS set.
        return PermissionUtils.hasSelfPermissions(this, "android.permission.RECORD_AUDIO")
    }

    /**
     * Fills the header, wires every button and subscribes to the room LiveData. Each subscription
     * first removes this screen's earlier observers on that LiveData, so calling this again
     * replaces them instead of adding more.
     */
    fun bindRoomDetail(room: RoomDetail) {
        roomSlogan.text = room.name
        // 开发模式下点击roomSlogan显示房间业务id和声网uid
        findViewById<TextView>(R.id.roomSlogan).run {
            // The room-id dialog is attached only in debug builds. Otherwise no click action is
            // set here for roomSlogan.
            if (ApiService.isDebug()) {
                onSingleClick {
                    ConfirmDialog(
                        this@ChatRoomActivity,
                        "",
                        "roomId:" + room.roomId + "\n agoraUid:" + room.agoraUid,
                        getString(R.string.confirm),
                        ReportRoomInfoAction(this@ChatRoomActivity, room)
                    ).show()
                }
            }
        }
        val imageUrl = room.topicIcon
        imageLoader.display(imageUrl, icon)
        // Only finishes the activity. It does not call exitRoom, unlike the countdown timeout and
        // ExitRoomAction.
        reduceRoom.onSingleClick {
            finish()
        }
        more.onSingleClick {
            AppLogger.info("[report event] eventId vcroom_more_click params null")
            MobclickAgent.onEvent(this@ChatRoomActivity, "vcroom_more_click")
            RoomMoreDialog(
                this,
                room.isOwner(),
                LiveDataObserveAction(this),
                ExitRoomAction(this),
                ShowModifyRoomDialogAction(0, this),
                ShowModifyRoomDialogAction(1, this)
            ).show()
        }

        // A stored volume of 0 means muted. The default of 100 means the mic is on.
        updateMicIcon(SharedPrefs.getPref(this, "mic_volume", 100) == 0)
        // Toggles the stored volume between 0 and 100. Without record permission, it marks
        // showPermissionTips, posts micPermissionEvent to start the request, and forces the volume
        // to 0. Example: with 0 stored and no permission, volume becomes 100, then 0.
        // updateMicIcon(false) is called, and it still shows the off icon because permission is
        // missing.
        mic.onSingleClick {
            // A manual tap cancels the pending automatic check that scheduleAutoJoin posted.
            autoJoinTimer?.let { handler.removeCallbacks(it) }
            val isMute = SharedPrefs.getPref(this, "mic_volume", 100) == 0
            var volume = if (isMute) 100 else 0
            if (!hasRecordAudioPermission()) {
                showPermissionTips = true
                chatRoomViewModel.micPermissionEvent.value = null
                volume = 0
            }
            SharedPrefs.putPref(this, "mic_volume", volume)
            updateMicIcon(!isMute)
            // The analytics switch follows the stored volume, so a tap without permission always
            // reports off.
            val map = HashMap<String, Any>()
            if (volume == 0) {
                map["switch"] = "off"
            } else {
                map["switch"] = "on"
            }
            AppLogger.info("[report event] eventId vcroom_mic_open params $map")
            MobclickAgent.onEventObject(this@ChatRoomActivity, "vcroom_mic_open", map)
        }
        voiceSet.onSingleClick {
            AppLogger.info("[report event] eventId vcroom_volume_click params null")
            MobclickAgent.onEvent(this@ChatRoomActivity, "vcroom_volume_click")
            val dismissCallback = ChatRoomMicReset(0, this)
            val requestRecordPermissionCallback = ChatRoomMicReset(1, this)
            // A new dialog is built on every tap. voiceSetFragment keeps the latest one so openMic
            // can update its controls.
            voiceSetFragment = AudioSettingDialog().apply {
                this.dismissCallback = dismissCallback
                this.requestRecordPermissionCallback = requestRecordPermissionCallback
            }
            voiceSetFragment?.show(supportFragmentManager, "voiceSet")
        }
        // Visibility depends on room.members being non-empty, while the items shown come from
        // room.optionDisplay.
        if (room.members.isNullOrEmpty()) {
            roomConditionList.gone()
        } else {
            roomConditionList.visible()
            roomConditionList.adapter = ConditionListAdapter(room.optionDisplay)
            roomConditionList.layoutManager =
                LinearLayoutManager(this@ChatRoomActivity, LinearLayoutManager.HORIZONTAL, false)
            // Clears old decorations so that only one divider decoration is present, even if this
            // runs more than once.
            while (roomConditionList.itemDecorationCount > 0) {
                roomConditionList.removeItemDecorationAt(0)
            }
            roomConditionList.addItemDecoration(ConditionListAdapter.ConditionDividerDecoration())
        }

        // Swaps the bottom bar for the input row and asks for the keyboard. The soft-keyboard
        // callback swaps them back when the keyboard hides.
        inputTip.onSingleClick {
            inputLayout.visible()
            bottom.invisible()
            input.requestFocus()
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
        // An alpha of 0.6 marks the button as idle. The TextWatcher raises it to 1 when the
        // trimmed input is non-empty.
        send.alpha = 0.6F
        send.onSingleClick {
            // Whitespace-only input is ignored. The alpha is only visual, so this check is what
            // actually blocks an empty send.
            val inputString = input.text.toString().trim()
            if (!TextUtils.isEmpty(inputString)) {
                AppLogger.info("[report event] eventId vcroom_text_send_click params null")
                MobclickAgent.onEvent(this@ChatRoomActivity, "vcroom_text_send_click")
                // A failed send is logged and shown; the input is kept so it can be sent again.
                try {
                ChatRoomManager.sendTextMessage(inputString)
                } catch (e: Exception) {
                    AppLogger.error("${e.message}")
                    showToast(e.message ?: "")
                    return@onSingleClick
                }
                // Reached only after a successful send. It clears the box, jumps to the newest
                // message and hides the keyboard.
                input.setText("")
                scrollToLatest(false)
                hideSoftKeyboard(input)
            }
        }
        input.setupInputFilter()
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field by id instead of using the s argument. The text is trimmed
                // before the empty check, so spaces alone keep the button at 0.6.
                val inputString = findViewById<EditText>(R.id.input).text.toString()
                if (TextUtils.isEmpty(inputString.trim())) {
                    send.alpha = 0.6F
                } else {
                    send.alpha = 1F
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Every keyboard show or hide jumps to the newest message. On hide, the input row
        // collapses back into the bottom bar.
        container.softShowStateCallback = { showSoft, keyboardHeightProvider ->
            scrollToLatest(false)
            if (!showSoft) {
                inputLayout.gone()
                bottom.visible()
            }

        }

        // Any room-state event re-queries the room status.
        ChatRoomManager.roomStateLiveData.also {
            it.removeObservers(this)
        }.observe(this) {
            chatRoomViewModel.checkRoomStatus(room.roomId)
        }

        // The emitted value is treated as the new owner id. It is written into room and the
        // adapter, and the game bar is rebuilt because its owner-only branches depend on it.
        ChatRoomManager.roomTitleLiveData.also {
            it.removeObservers(this)
        }.observe(this) { ownerId ->
            chatRoomViewModel.checkRoomStatus(room.roomId)
            room.ownerId = ownerId
            micAdapter?.apply {
                this.ownerId = ownerId
                notifyDataSetChanged()
            }
            updateGameButton(room)
        }

        // Room-info events refetch the status and hand the result to RoomDetailObserver.
        ChatRoomManager.roomInfoLiveData.also {
            it.removeObservers(this)
        }.observe(this) {
            chatRoomViewModel.checkRoomStatus(room.roomId).observe(this, RoomDetailObserver(this))
        }

        chatRoomViewModel.onlineStatusLiveData.also {
            it.removeObservers(this)
        }.observe(this) {
            updateGameButton(room)
        }

        // A lock value of 1 or 0 selects the locked or unlocked branch in updateGameButton. The
        // adapter only receives the value and refreshes when it differs.
        chatRoomViewModel.roomLockLiveData.also {
            it.removeObservers(this)
        }.observe(this) {
            updateGameButton(room)
            micAdapter?.run {
                if (this.lockState != it) {
                    this.lockState = it
                    this.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Runs once the mic permission is held. It re-enters the room, stores volume 100, and syncs
     * the icon and any open settings dialog. Unless the request came from the mic button, it then
     * continues with checkGameBinding(false). The flag is cleared in both cases.
     */
    fun openMic() {
        room?.let { room ->
            chatRoomViewModel.reenterRoom(room)
        }
        SharedPrefs.putPref(this, "mic_volume", 100)
        // Read back right after the write, so volume is 100 and updateMicIcon receives false.
        val volume = SharedPrefs.getPref(this, "mic_volume", 100)
        updateMicIcon(volume == 0)
        // The activity!! and view!! calls require the settings dialog to still be attached with a
        // view whenever voiceSetFragment is set.
        voiceSetFragment?.apply {
            val pref = SharedPrefs.getPref(activity!!, "mic_volume", 100)
            view!!.findViewById<ImageView>(R.id.micVolume).isSelected = pref != 0
            view!!.findViewById<SeekBar>(R.id.micVolumeSeeKBar).progress = pref
        }
        // Without braces, only checkGameBinding depends on the flag, and the reset below always
        // runs.
        if (!showPermissionTips)
        checkGameBinding(false)
        showPermissionTips = false
    }

    /**
     * Targets the last item of msgList's adapter. The !! requires the adapter that the chat-ready
     * observer sets.
     */
    fun scrollToLatest(smooth: Boolean) {
        if (smooth) {
            msgList.smoothScrollToPosition(msgList.adapter!!.itemCount - 1)
        } else {
            msgList.scrollToPosition(msgList.adapter!!.itemCount - 1)
        }
    }

    /**
     * Rebuilds the bottom bar from the seat count n, room.size, topic type, privacy, owner flag
     * and the lock value (1 locked, 0 unlocked). In type-two rooms, private hides the button,
     * owners get lock or unlock, and others see status text only. In other rooms, a locked room
     * offers unlock to the owner, and an unlocked room shows start game, dimmed to 0.16 until the
     * time gates pass. Every path ends by coloring the count prefix white.
     */
    fun updateGameButton(room: RoomDetail) {
        val n = chatRoomViewModel.getMicInfoList().size
        val isFull = n >= room.size
        // Example: 3 seats used in a room of size 4 gives "(3/4) " and isFull false. The trailing
        // space belongs to the prefix that the final span colors.
        val inRoomCount = "(${n}/${room.size}) "
        if (room.isTopicTypeTwo()) {
            if (room.isPrivate()) {
                findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).invisible()
                gameBar.setBackgroundColor(Color.parseColor("#296D4BFF"))
                findViewById<TextView>(R.id.roomStatusText).text = if (isFull) {
                    inRoomCount + getString(R.string.room_full)
                } else {
                    inRoomCount + getString(R.string.invite_friend_join)
                }
            } else if (room.isOwner()) {
                findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).visible()
                // A null lock value, or any value other than 0 or 1, matches neither branch. The
                // button is made visible, but its text, colors and click action stay as the last
                // refresh left them.
                val status = chatRoomViewModel.roomLockLiveData.value
                if (status == 1) {
                    findViewById<TextView>(R.id.gameBtnText).text = getString(R.string.unlock_room)
                    findViewById<ImageView>(R.id.gameBtnBg).setImageResource(R.mipmap.room_btn_unlock_bg)
                    val gameBtn = findViewById<QMUIRoundFrameLayout>(R.id.gameBtn)
                    gameBtn.run {
                        (background as QMUIRoundButtonDrawable).apply {
                            setStroke(ApiService.dp2px(this@ChatRoomActivity, 1), ColorStateList.valueOf(Color.parseColor("#FF1655")))
                            setColor(ColorStateList.valueOf(Color.parseColor("#29FF1655")))
                        }
                    }
                    gameBar.setBackgroundColor(Color.parseColor("#29FF1655"))
                    findViewById<FrameLayout>(R.id.gameBtn).alpha = 1F
                    findViewById<TextView>(R.id.roomStatusText).text = inRoomCount + getString(R.string.room_locking)
                    // The click action is reassigned on every refresh, so the button's behavior
                    // always follows the current lock value.
                    findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).onSingleClick {
                        showUnlockDialog(this)
                    }
                } else if (status == 0) {
                    findViewById<TextView>(R.id.gameBtnText).text = getString(R.string.lock_room)
                    findViewById<TextView>(R.id.roomStatusText).text = if (isFull) {
                        inRoomCount + getString(R.string.room_full)
                    } else {
                        inRoomCount + getString(R.string.chat_teaming)
                    }

                    findViewById<ImageView>(R.id.gameBtnBg).setImageResource(R.mipmap.start_game_bg)
                    val gameBtn = findViewById<QMUIRoundFrameLayout>(R.id.gameBtn)
                    gameBtn.run {
                        (background as QMUIRoundButtonDrawable).apply {
                            setStroke(ApiService.dp2px(this@ChatRoomActivity, 1), ColorStateList.valueOf(Color.parseColor("#6D4BFF")))
                            setColor(ColorStateList.valueOf(Color.parseColor("#296D4BFF")))
                        }
                    }
                    gameBar.setBackgroundColor(Color.parseColor("#296D4BFF"))
                    findViewById<FrameLayout>(R.id.gameBtn).alpha = 1F
                    findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).onSingleClick {
                        chatRoomViewModel.lockRoom(room.roomId)
                    }
                }
            } else {
                findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).invisible()
                val status = chatRoomViewModel.roomLockLiveData.value
                if (status == 1) {
                    findViewById<TextView>(R.id.roomStatusText).text = inRoomCount + getString(R.string.room_locking_master_can_unlock)
                    gameBar.setBackgroundColor(Color.parseColor("#29FF1655"))
                } else if (status == 0) {
                    findViewById<TextView>(R.id.roomStatusText).text = if (isFull) {
                        inRoomCount + getString(R.string.room_full)
                    } else {
                        inRoomCount + getString(R.string.chat_teaming)
                    }
                    gameBar.setBackgroundColor(Color.parseColor("#296D4BFF"))
                }
            }
        } else {
            val status = chatRoomViewModel.roomLockLiveData.value
            if (status == 1) {
                gameBar.setBackgroundColor(Color.parseColor("#29FF1655"))
                if (room.isOwner()) {
                    findViewById<TextView>(R.id.roomStatusText).text = inRoomCount + getString(R.string.room_gaming)
                    findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).visible()
                    findViewById<TextView>(R.id.gameBtnText).text = getString(R.string.unlock_room)
                    findViewById<ImageView>(R.id.gameBtnBg).setImageResource(R.mipmap.room_btn_unlock_bg)
                    val gameBtn = findViewById<QMUIRoundFrameLayout>(R.id.gameBtn)
                    gameBtn.run {
                        (background as QMUIRoundButtonDrawable).apply {
                            setStroke(ApiService.dp2px(this@ChatRoomActivity, 1), ColorStateList.valueOf(Color.parseColor("#FF1655")))
                            setColor(ColorStateList.valueOf(Color.parseColor("#29FF1655")))
                        }
                    }
                    findViewById<FrameLayout>(R.id.gameBtn).alpha = 1F
                    findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).onSingleClick {
                        showUnlockDialog(this)
                    }
                } else {
                    findViewById<TextView>(R.id.roomStatusText).text = inRoomCount + getString(R.string.room_gaming_master_can_unlock)
                    findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).invisible()
                }

            } else if (status == 0) {
                findViewById<TextView>(R.id.gameBtnText).text = getString(R.string.start_game)
                findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).visible()
                gameBar.setBackgroundColor(Color.parseColor("#296D4BFF"))
                findViewById<ImageView>(R.id.gameBtnBg).setImageResource(R.mipmap.start_game_bg)
                val gameBtn = findViewById<QMUIRoundFrameLayout>(R.id.gameBtn)
                gameBtn.run {
                    (background as QMUIRoundButtonDrawable).apply {
                        setStroke(ApiService.dp2px(this@ChatRoomActivity, 1), ColorStateList.valueOf(Color.parseColor("#6D4BFF")))
                        setColor(ColorStateList.valueOf(Color.parseColor("#296D4BFF")))
                    }
                }
                if (room.isOwner()) {
                    // Owners wait only for the 5-second gap since the last start. Members also
                    // need 10 seconds in the room.
                    if (getSecondsSinceLastStart() >= 5){
                        findViewById<FrameLayout>(R.id.gameBtn).alpha = 1F
                    } else {
                        findViewById<FrameLayout>(R.id.gameBtn).alpha = 0.16F
                    }
                } else {
                    // Same floored-seconds arithmetic as getStayedSeconds. Both gates must pass
                    // before the button reaches full alpha.
                    if ((ChatRoomManager.stayTime - ChatRoomManager.getMemberEnterTime(room)) / 1000 >= 10 && getSecondsSinceLastStart()>=5) {
                        findViewById<FrameLayout>(R.id.gameBtn).alpha = 1F
                        AppLogger.info("进房 10s===========")
                    } else {
                        findViewById<FrameLayout>(R.id.gameBtn).alpha = 0.16F
                        AppLogger.info("进房不足 10s===========")
                    }
                }
                // A full room takes precedence over a private one when the status text is chosen.
                if (isFull) {
                    findViewById<TextView>(R.id.roomStatusText).text = inRoomCount + getString(R.string.room_full)
                } else if (room.isPrivate()) {
                    findViewById<TextView>(R.id.roomStatusText).text = inRoomCount + getString(R.string.invite_friend_join)
                } else {
                    findViewById<TextView>(R.id.roomStatusText).text = inRoomCount + getString(R.string.game_teaming)
                }
                // A dimmed button stays tappable. It toasts whichever gate is still closed,
                // checking room time first. Only an alpha of exactly 1 starts the game.
                findViewById<QMUIRoundFrameLayout>(R.id.gameBtn).onSingleClick { view ->
                    if (view.alpha != 1F) {
                        if (getStayedSeconds(this, room) < 10) {
                            showToast(getString(R.string.enter_room_time_not_ten_second))
                        } else if (getSecondsSinceLastStart() < 5) {
                            showToast(getString(R.string.after_five_second_can_invite))
                        }
                    } else {
                        chatRoomViewModel.startGame(room.roomId)
                    }
                }

            }
        }
        // Colors the first inRoomCount.length characters white; for "(3/4) " that is 6 characters.
        // If no branch set new text, the previous text is rewrapped using the current prefix
        // length.
        val spanText = findViewById<TextView>(R.id.roomStatusText).text
        val builder = SpannableStringBuilder(spanText)
        val countSpan = ForegroundColorSpan(Color.WHITE)
        builder.setSpan(countSpan, 0, inRoomCount.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.roomStatusText).text = builder
    }

    /**
     * Shows the off icon when asked to, or when record permission is missing. Otherwise it loops
     * the mic-on Lottie animation. It then pushes the stored mic_volume, not the isMicOff
     * argument, to AgoraRtcEngine, so callers must write the preference before calling.
     */
    fun updateMicIcon(isMicOff: Boolean) {
        if (isMicOff) {
            mic.cancelAnimation()
            mic.setImageResource(R.drawable.ic_mic_off)
        } else if (hasRecordAudioPermission()) {
            mic.setImageDrawable(null)
            mic.setAnimation("lottie/room_icon_mic_on.json")
            mic.repeatCount = LottieDrawable.INFINITE
            mic.playAnimation()
        } else {
            mic.cancelAnimation()
            mic.setImageDrawable(null)
            mic.setImageResource(R.drawable.ic_mic_off)
        }
        AgoraRtcEngine.setMicState(SharedPrefs.getPref(this, "mic_volume", 100))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending countdown tick, the gated refreshes and the auto-join runnable, so
        // none of them reaches the activity after it is destroyed.
        handler.removeMessages(0)
        handler.removeMessages(1)
        autoJoinTimer?.let { handler.removeCallbacks(it) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Grant state is rebuilt from the permission names through ApiService and then verified
        // with PermissionUtils. grantResults itself only goes to super.
        val isGranted = ApiService.checkGrantResults(applicationContext, permissions)
        when (requestCode) {
            // Code 0 is the request sent by the micPermissionEvent observer.
            0 -> {
                val isSuccess = PermissionUtils.verifyPermissions(*isGranted)
                if (isSuccess) {
                    openMic()
                } else {
                    val audioPermissions = AudioPermissions.PERMISSIONS
                    // When a rationale can be shown, the entry flow continues unless the request
                    // came from the mic button. When it cannot, a mic-button request leads to the
                    // settings dialog, and any other request continues the entry flow.
                    val shouldShowTips = PermissionUtils.shouldShowRequestPermissionRationale(this, *audioPermissions)
                    if (shouldShowTips) {
                        if (!showPermissionTips) {
                            checkGameBinding(false)
                        }
                        showPermissionTips = false
                    } else {
                        if (showPermissionTips) {
                        ConfirmDialog(
                            this,
                            "",
                            getString(R.string.open_mic_permission_tips),
                            getString(R.string.go_setting_mic_permission),
                            OpenAppSettingsAction(this),
                            getString(R.string.cancel)
                        ).show()
                        } else {
                            checkGameBinding(false)
                        }
                        showPermissionTips = false
                    }
                }
            }
        }
    }

    /**
     * If needMicRestore was set and record permission is held, this stores volume 100, updates the
     * icon and re-enters the room. The flag is cleared either way, so each set triggers at most
     * one restore.
     */
    override fun onResume() {
        super.onResume()
        if (needMicRestore) {
            if (hasRecordAudioPermission()){
                room?.let {
                    // 采集权限下的逻辑
                    SharedPrefs.putPref(this, "mic_volume", 100)
                    val volume = SharedPrefs.getPref(this, "mic_volume", 100)
                    updateMicIcon(volume == 0)
                    room?.let { room ->
                        chatRoomViewModel.reenterRoom(room)
                    }
                }
            }
        }
        needMicRestore = false
    }

    /**
     * Replaces the seat with the same index. If no seat matches, it overwrites the first seat
     * whose status is 0, and if none is 0 the update is dropped. The list is then re-sorted by
     * join time, and the game bar is recomputed from the view model's seat list.
     */
    override fun updateMicInfo(micInfo: MicInfo) {
        super.updateMicInfo(micInfo)
        micAdapter?.run {
            var hasFind = false
            for (i in micInfoList.indices) {
                if (micInfoList[i].index == micInfo.index) {
                    micInfoList[i] = micInfo
                    hasFind = true
                    break
                }
            }
            if (!hasFind) {
                for (i in micInfoList.indices) {
                    if (micInfoList[i].status == 0) {
                        micInfoList[i] = micInfo
                        break
                    }
                }
            }
            micInfoList.sortWith(JoinTimeComparator)
            notifyDataSetChanged()
        }
        room?.let {
            updateGameButton(it)
        }
    }

    override fun onChatRoomHidden() {
        // Posts a game-bar refresh (message 1) for 5000 ms after the chat room is hidden.
        handler.sendEmptyMessageDelayed(1, 5000)
    }

    override fun shouldShowChatRoom(): Boolean {
        return false
    }

    /**
     * Keeps a strong reference to the activity. onDestroy removes messages 0 and 1 so neither runs
     * afterwards. Message 0 ticks the join countdown, and message 1 reruns updateGameButton when
     * room is set.
     */
    class RoomHandler(
        private val activity: ChatRoomActivity,
        looper: Looper
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    activity.countdown--
                    activity.dialog?.run {
                        activity.countdown.let {
                            val btnLeft =
                                activity.getString(R.string.leave) + "(" + activity.countdown + "s)"
                            findViewById<QMUIRoundButton>(R.id.btnCancel)?.text = btnLeft
                        }
                    }
                    when (activity.countdown) {
                        // Reaching 0 without a choice dismisses the prompt, exits the room when it
                        // is set, and finishes the activity. No tick is re-posted, so the chain
                        // stops here.
                        0 -> {
                            activity.dialog?.dismiss()
                            activity.dialog = null
                            activity.room?.let {
                                activity.chatRoomViewModel.exitRoom(it)
                                activity.finish()
                            }
                        }
                        else -> {
                            // Re-posting one second later keeps a single tick pending until the
                            // count reaches 0.
                            sendEmptyMessageDelayed(0, 1000)
                        }
                    }
                }
                1 -> {
                    activity.room?.let { activity.updateGameButton(it) }
                }
            }
        }
    }

    /**
     * Type-two rooms get the chatting title and tips, and all other rooms the gaming ones. Either
     * dialog's confirm action calls unlockRoom.
     */
    fun showUnlockDialog(ctx: ChatRoomActivity) {
        if (room?.isTopicTypeTwo() == true) {
            ConfirmDialog(
                ctx,
                getString(R.string.room_chatting_title),
                getString(R.string.room_chatting_unlock_tips),
                getString(R.string.unlock_room),
                { unlockRoom() },
                getString(R.string.cancel)
            ).show()

        } else {
            ConfirmDialog(
                ctx,
                getString(R.string.room_gaming_title),
                getString(R.string.room_gaming_unlock_tips),
                getString(R.string.unlock_room), {
                    unlockRoom()
                },
                getString(R.string.cancel)
            ).show()
        }
    }

    /**
     * Type-two rooms only schedule the 10-second automatic check, and only when entryOtherRoom is
     * true. Other rooms query the game match and pass the flag on to RoomStatusObserver. Callers
     * pass joinOnBound here.
     */
    fun handleRoomEntry(ctx: ChatRoomActivity, entryOtherRoom: Boolean) {
        when (room!!.isTopicTypeTwo()) {
            true -> {
                if (entryOtherRoom) {
                    scheduleAutoJoin()
                }
            }
            false -> {
                chatRoomViewModel.checkGameMatch(room!!.roomId).observe(ctx, RoomStatusObserver(ctx, entryOtherRoom))
            }
        }
    }

    /** After a game account is bound, the seat shows the rank of the new binding. */
    fun refreshRoomMembers() {
        // Invokes a new MicRankUpdateTask inside the activity's coroutineScope. The call returns
        // before the task completes.
        coroutineScope.launch { MicRankUpdateTask()() }
    }

    /** The room screen behind a binding prompt, and whether entering goes on once it closes. */
    class AccountBindListener(val activity: ChatRoomActivity, val joinOnBound: Boolean)

    /**
     * Carries this screen and the flag into the dismiss action of the binding prompt.
     * checkGameBinding passes joinOnBound as scheduleJoin.
     */
    class RoomObserver(val activity: ChatRoomActivity, val scheduleJoin: Boolean)
}
