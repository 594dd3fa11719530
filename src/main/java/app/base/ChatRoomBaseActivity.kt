/*
 * Base activity that injects its dependencies, runs a floating chat room view on the content root
 * and drives a 25-second game-start countdown. onCreate injects members, gets ChatRoomViewModel
 * and registers observers on ChatRoomManager and MicManager live data; GameStartObserver seeds
 * countdownSeconds and posts the first tick to countdownHandler, which ticks once per second until
 * 25. updateMicInfo feeds mic changes into the open countdown dialog. onResume builds or removes
 * the floating view through updateChatRoomView, and onPause stores its position in companion
 * fields that every instance reads, so the view keeps its place across activities until
 * closeChatRoom clears it.
 */
package app.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.chatroom.ui.ChatRoomFloatView
import app.chatroom.ui.ChatRoomManager
import app.chatroom.ui.ChatRoomViewModel
import app.chatroom.ui.MicManager
import app.chatroom.ui.StartGameDialog
import app.common.util.ImageLoader
import app.common.util.SharedPrefs
import app.model.Status
import app.di.AppInjector
import app.login.UserSession
import app.room.widget.LoadingDialog
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.MicInfo
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.internal.Preconditions
import java.lang.ref.WeakReference
import javax.inject.Inject
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class ChatRoomBaseActivity : AppCompatActivity(), HasAndroidInjector {

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Not injected: it is assigned in onCreate, so the show*Toast methods throw
     * UninitializedPropertyAccessException if called before onCreate.
     */
    lateinit var mToaster: Toaster

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @JvmField
    var chatRoomView: ChatRoomFloatView? = null

    /**
     * Assigned in onCreate after injection; the countdown handler, updateMicInfo and closeChatRoom
     * all depend on it.
     */
    lateinit var chatRoomViewModel: ChatRoomViewModel

    // Seconds elapsed since the game start was announced
    @JvmField
    var countdownSeconds = 0L
    /**
     * Stays null while the countdown runs if the mic list had one entry or fewer when the game
     * start arrived, because GameStartObserver only creates it for more than one.
     */
    @JvmField
    var countdownDialog: StartGameDialog? = null
    /**
     * Bound to the main looper rather than the activity lifecycle, so onDestroy must remove
     * pending messages. Each message with what 0 is one tick: with countdownSeconds at 3, the tick
     * makes it 4, shows 21 on the dialog and schedules the next tick 1000 ms later.
     */
    @JvmField
    val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                countdownSeconds++
                if (countdownSeconds == 25L) {
                    val room = ChatRoomManager.currentRoom
                    if (room != null) {
                        // Runs through coroutineScope, so the status check is dropped if the
                        // activity is destroyed within the 1.5 s delay.
                        this@ChatRoomBaseActivity.postDelayed(1500L) {
                            chatRoomViewModel.checkRoomStatus(room.roomId)
                        }
                        countdownDialog?.dismiss()
                        countdownDialog = null
                        chatRoomViewModel.startGameTimeout()
                    }
                } else {
                    countdownDialog?.setCountdown(25 - countdownSeconds)
                    sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }

    /**
     * Does nothing unless a countdown dialog is open. Replaces the dialog's entry whose index
     * matches, then, when the update marks the logged-in user as ready and that user did not start
     * the game, switches the dialog to its ready state.
     */
    open fun updateMicInfo(micInfo: MicInfo) {
        // The dialog is the receiver here, so adapter, isReady, findViewById and context below all
        // refer to the dialog.
        with(countdownDialog ?: return) {
            val adapter = adapter
            if (micInfo.status != 0) {
                // Only the first entry with a matching index is replaced; if none matches, the
                // list and adapter are left untouched.
                for ((index, item) in adapter.micList.withIndex()) {
                    if (item.index == micInfo.index) {
                        adapter.micList[index] = micInfo
                        adapter.notifyDataSetChanged()
                        break
                    }
                }
            }
            if (micInfo.readyStatus == 1) {
                val memberUserId = micInfo.member?.userId
                // Lazily restore the logged-in user from the saved preferences
                if (UserSession.extraUserInfo == null) {
                    // A blank preference leaves the new LiveData's value unset, so the user id
                    // read below is null.
                    val json = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
                    val userLiveData = MutableLiveData<UserInfo>()
                    if (!json.isBlank()) {
                        userLiveData.value = ApiService.fromJson(json, UserInfo::class.java)
                    }
                    UserSession.extraUserInfo = userLiveData
                }
                val userInfoLiveData: LiveData<UserInfo>? = UserSession.extraUserInfo
                if (memberUserId == userInfoLiveData?.value?.id) {
                    if (!countdownDialog!!.isStarter) {
                        isReady = true
                        // The button is both dimmed and disabled so the user cannot mark ready a
                        // second time.
                        findViewById<QMUIRoundButton>(R.id.btn)?.alpha = 0.5f
                        findViewById<QMUIRoundButton>(R.id.btn)?.isEnabled = false
                        findViewById<TextView>(R.id.textBtn)?.text =
                            this.context.getString(R.string.exit_team) + "(" + countdownDialog!!.countdown + "s)"
                    }
                }
            }

        }


    }

    /**
     * Subclasses return false to keep the floating view out; updateChatRoomView then returns
     * before touching it.
     */
    open fun shouldShowChatRoom(): Boolean = true

    open fun onChatRoomShown() {

    }

    open fun onChatRoomHidden() {

    }

    /**
     * Cancelled in onDestroy, which cancels every block still waiting in postDelayed.
     */
    private var job = Job()

    var coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Keeps AutoSize's density in sync with the current screen width.
     */
    override fun getResources(): Resources {
        // Compares AutoSize's stored width with the current display width; on a change, such as a
        // rotation, it stores the new width and reconverts density against a 375 design width
        // before returning resources.
        val currentScreenWidth = AutoSizeConfig.getInstance().screenWidth
        val newScreenWidth = super.getResources().displayMetrics.widthPixels
        if (currentScreenWidth != newScreenWidth) {
            AutoSizeConfig.getInstance().screenWidth = super.getResources().displayMetrics.widthPixels
            AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, true)
        }
        return super.getResources()
    }

    /**
     * A positive delay runs the block on the main dispatcher after the delay; zero or a negative
     * value runs it synchronously on the caller's thread.
     */
    fun postDelayed(millis: Long, block: () -> Unit) {
        if (millis > 0) {
            coroutineScope.launch {
                delay(millis)
                block()
            }
        } else {
            block()
        }
    }

    fun showToast(message: String, duration: Int = 1) {
        mToaster.show(message, null, duration)
    }

    fun showFailToast(message: String, duration: Int = 1) {
        mToaster.show(message, R.drawable.ic_tips_fail, duration)
    }

    fun showInfoToast(message: String, duration: Int = 1) {
        mToaster.show(message, R.drawable.ic_tips_inform, duration)
    }

    fun showSuccessToast(message: String, duration: Int = 1) {
        mToaster.show(message, R.drawable.ic_tips_succeed, duration)
    }

    /**
     * Finishes every ChatRoomActivity on the stack, removes the floating view and clears the
     * shared saved position so the next view starts at its default place. The callback runs only
     * on a successful exit or straight away when no room is active; an error only shows its
     * message.
     */
    fun closeChatRoom(closeCallback: (() -> Unit)?) {
        AppInjector.activityStack.forEach {
            if (it is ChatRoomActivity) {
                it.finish()
            }
        }
        val chatRoomView = chatRoomView
        if (chatRoomView != null) {
            val rootView = findViewById<FrameLayout>(android.R.id.content)
            rootView?.removeView(chatRoomView)
            savedTranslationX = null
            savedTranslationY = null
        }
        this.chatRoomView = null
        val room = ChatRoomManager.currentRoom
        if (room != null) {
            // The observer is tied to this activity, so a result arriving after it is destroyed is
            // not delivered and the callback does not run.
            chatRoomViewModel.exitRoom(room).observe(this, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        closeCallback?.invoke()
                    }
                    Status.ERROR -> {
                        it.message?.let { showToast(it) }
                    }
                    else -> {
                    }
                }
            })
        } else {
            closeCallback?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val application = application
        // The activity cannot be injected without the application's injector, so it fails fast.
        if (application !is HasAndroidInjector) {
            throw RuntimeException(
                String.format(
                    "%s does not implement %s",
                    application.javaClass.canonicalName,
                    HasAndroidInjector::class.java.canonicalName
                )
            )
        }
        // Members are injected before super.onCreate and before the ViewModel lookup, which needs
        // viewModelFactory.
        val activityInjector = application.androidInjector()
        Preconditions.checkNotNull(activityInjector, "%s.androidInjector() returned null", application.javaClass)
        activityInjector.inject(this)
        super.onCreate(savedInstanceState)
        chatRoomViewModel = ViewModelProvider(this, viewModelFactory).get(ChatRoomViewModel::class.java)
        // A WeakReference keeps the loader from holding this activity alive.
        imageLoader.activityRef = WeakReference(this)
        mToaster = DefaultToaster(this)

        // Registered with this activity as lifecycle owner, so they are removed on destroy;
        // RoomCloseObserver removes the floating view and GameStartObserver starts the countdown.
        ChatRoomManager.roomStateLiveData.observe(this, RoomCloseObserver(this))
        ChatRoomManager.micQueueLiveData.observe(this, GameStartObserver(this))
        ChatRoomManager.micLockLiveData.observe(this, GameLaunchObserver(this))
        MicManager.micLiveData.observe(this, MicInfoObserver(this))
        ChatRoomManager.roomLockLiveData.observe(this, ResetObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        // Drops any pending tick so the handler stops calling into a destroyed activity.
        countdownHandler.removeMessages(0)
    }

    override fun onBackPressed() {
        // Let the topmost fragment that handles back consume it first
        for (i in supportFragmentManager.fragments.size - 1 downTo 0) {
            val fragment = supportFragmentManager.fragments[i]
            if (fragment is BaseFragment) {
                // Back is consumed only when a BaseFragment reports an active child; otherwise the
                // search goes on to lower fragments and then to the default handling.
                if (fragment.hasActiveChildFragment()) return
            }
        }
        try {
            // Exceptions from the default back handling are printed instead of crashing the app.
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onPause() {
        super.onPause()
        // Stores the view's current position in the companion so the next resumed activity can
        // place its view at the same spot.
        chatRoomView?.run {
            savedTranslationX = chatRoomViewTranslationX
            savedTranslationY = chatRoomViewTranslationY
        }
    }

    override fun onResume() {
        super.onResume()
        updateChatRoomView()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Dismisses any earlier dialog first so only one is tracked. dismissLoadingDialog keeps the
     * reference, so a later dismiss targets the same dialog.
     */
    fun showLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(this).also { it.show() }
    }

    private var loadingDialog: LoadingDialog? = null

    /**
     * Does nothing when the field is null or the input method manager is not active.
     */
    fun hideSoftKeyboard(edit: EditText?) {
        if (edit != null && edit.context != null) {
            val imm: InputMethodManager = edit.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(edit.applicationWindowToken, 0)
            }
        }
    }

    /**
     * Called from onResume. With no current room, any existing view is removed. Otherwise the view
     * is created and added full-size to the content root once, its topic icon is reloaded on every
     * call, and a saved position is reapplied.
     */
    fun updateChatRoomView() {
        if (!shouldShowChatRoom()) {
            return
        }
        val room = ChatRoomManager.currentRoom
        if (room == null) {
            chatRoomView?.let {
                val rootView = findViewById<FrameLayout>(android.R.id.content)
                rootView?.removeView(it)
            }
            chatRoomView = null
        } else {
            if (chatRoomView == null) {
                chatRoomView = ChatRoomFloatView(this).also {
                    it.setChatRoomViewClickCallback(ChatRoomAction(ChatRoomAction.TYPE_CHAT_ROOM_VIEW, this))
                }
                chatRoomView?.setDragDeleteCallback(ChatRoomAction(ChatRoomAction.TYPE_CLOSE_CHAT_ROOM, this))
                val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
                val rootView = findViewById<FrameLayout>(android.R.id.content)
                rootView?.addView(chatRoomView, layoutParams)
            }
            chatRoomView?.let {
                imageLoader.display(room.topicIcon, it.findViewById<QMUIRadiusImageView>(R.id.topicLogo))
            }
            // Saved values exist only after some activity paused with the view present and before
            // closeChatRoom cleared them; setting initialized tells the view its position was
            // restored.
            savedTranslationX?.let { chatRoomViewTranslationX ->
                chatRoomView?.let {
                    it.findViewById<FrameLayout>(R.id.chatRoomView).translationX =
                            chatRoomViewTranslationX
                    it.initialized = true
                }
            }
            savedTranslationY?.let { chatRoomViewTranslationY ->
                chatRoomView?.let {
                    it.findViewById<FrameLayout>(R.id.chatRoomView).translationY =
                            chatRoomViewTranslationY
                    it.initialized = true
                }
            }
        }
    }

    /**
     * Shared by all instances and subclasses, which carries the floating view's position from one
     * activity to the next.
     */
    companion object {
        @JvmField
        var savedTranslationX: Float? = null
        @JvmField
        var savedTranslationY: Float? = null
    }

    /**
     * Callback handed to the floating view: type 0 opens ChatRoomActivity for the current room,
     * and type 1 finishes open ChatRoomActivity instances and closes the room. Both cast target to
     * ChatRoomBaseActivity, and any other type throws.
     */
    class ChatRoomAction(val type: Int, val target: Any) : () -> Unit {

        override fun invoke() {
            when (type) {
                TYPE_CHAT_ROOM_VIEW -> {
                    ChatRoomManager.currentRoom?.let {
                        ChatRoomActivity.Launcher.start(target as ChatRoomBaseActivity, it)
                    }
                }
                TYPE_CLOSE_CHAT_ROOM -> {
                    val activities = AppInjector.activityStack
                    activities.forEach {
                        if (it is ChatRoomActivity) {
                            it.finish()
                        }
                    }
                    (target as ChatRoomBaseActivity).closeChatRoom(null)
                }
                else -> throw NullPointerException()
            }
        }


        companion object {
            const val TYPE_CHAT_ROOM_VIEW = 0
            const val TYPE_CLOSE_CHAT_ROOM = 1
        }
    }

}
