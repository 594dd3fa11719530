/*
 * Runs a two-step room creation screen. It picks a topic from the intent extra, or else from the
 * last topic saved after a successful creation, then fills a swipe-disabled pager with either a
 * topic picker followed by an options page or the options page alone. The options fragment reports
 * room-name and option changes into the shared TopicOptionsViewModel, and updateFinishButton
 * recomputes the finish button from that state. The click actions read the same view model and
 * call createRoom, which on success saves the topic id and name, opens the chat room and finishes.
 * The activity registers with the event bus in onCreate and unregisters in onDestroy.
 */
package com.netease.gamechat.ui.hall

import com.netease.gamechat.api.ApiService
import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Slide
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.netease.gamechat.R
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.main.MainViewPager
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_create_room.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.base.ChatRoomBaseActivity
import app.room.topic.ChooseRoomOptionsFragment
import app.room.topic.ChooseTopicFragment
import app.room.topic.CreateRoomBindAction
import app.room.topic.TopicOptionsViewModel
import app.room.widget.ConfirmDialog
import analytics.AnalyticsReporter
import app.model.Resource
import app.model.Status
import app.common.util.AppLogger
import app.common.util.CommonEvent
import app.common.util.EventBusUtil
import app.common.util.SharedPrefs

class CreateRoomActivity : ChatRoomBaseActivity() {

    companion object {

        /**
         * The topic id defaults to an empty string, which onCreate treats like a missing id. The
         * preset options travel as one JSON string extra, and an empty string is used when toJson
         * yields null.
         */
        fun start(activity: Activity, topicId: String = "", presetRoomOptions: List<Option>? = null) {
            val optionsStr = ApiService.toJson(presetRoomOptions) ?: ""

            val intent = Intent(activity, CreateRoomActivity::class.java)
            intent.putExtra("EXTRA_TOPIC_ID", topicId)
            intent.putExtra("EXTRA_DEFAULT_SELECTED_OPTIONS", optionsStr)

            // The scene transition bundle pairs with the Slide enter transition that onCreate
            // installs on this activity's window.
            val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity)

            activity.startActivity(intent, transitionActivityOptions.toBundle())
        }
    }

    lateinit var mActivityViewModel: TopicOptionsViewModel
    lateinit var chooseRoomOptionsFragment: ChooseRoomOptionsFragment

    private val fragments = mutableListOf<Fragment>()


    override fun onCreate(savedInstanceState: Bundle?) {
        val window = window
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        window.enterTransition = Slide()

        super.onCreate(savedInstanceState)
        EventBusUtil.register(this)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)

        setContentView(R.layout.activity_create_room)

        (rlTitleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ApiService.getStatusBarHeight(this)

        // This view model is the single holder of topicInfo, topicName and options for both pages
        // and for CreateRoomClickAction.
        mActivityViewModel = ViewModelProvider(this, viewModelFactory).get(TopicOptionsViewModel::class.java)

        // Mode 0 makes the action close the screen, and mode 1 runs the confirm-and-create path.
        findViewById<ImageView>(R.id.ivClose).onSingleClick(action = CreateRoomClickAction(0, this))

        findViewById<QMUIRoundButton>(R.id.btnFinish)
            .onSingleClick(action = CreateRoomClickAction(1, this))

        // A blank or missing extra falls back to the topic id that createRoom stores on success.
        // If both are blank, only the topic picker is shown.
        var topicId = intent.getStringExtra("EXTRA_TOPIC_ID")
        if (topicId.isNullOrBlank()) {
            topicId = SharedPrefs.getPref(this, "last_create_room_topic_id", "")
        }

        if (topicId.isNullOrBlank()) {
            setupPages(null)
        } else {
            // Every emission rebuilds the pages. A resource with no data, for example while
            // loading or on error, calls setupPages(null) and so shows the picker; a later
            // emission with data replaces it with the options page.
            mActivityViewModel.topicRepository.getTopic(topicId).observe(this, { resource ->
                setupPages(resource?.data)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event:CommonEvent){
        // The lateinit field is assigned only in showChooseRoomOptions, so type 1 arriving before
        // the options page exists is ignored.
        if(event.type == 1 && ::chooseRoomOptionsFragment.isInitialized){
            chooseRoomOptionsFragment.refreshOptions()
        }
    }

    /**
     * The list is cleared and a fresh adapter is built over that same mutable list, so fragments
     * added later appear once notifyDataSetChanged is called.
     */
    private fun setupPages(topicInfo: TopicInfo?) {

        mActivityViewModel.topicInfo = topicInfo
        fragments.clear()

        // With swiping off, the only way to move between pages is selecting a topic, which sets
        // currentItem in showChooseRoomOptions.
        vpContainer.enableSwipe = false
        vpContainer.adapter =
            CreateRoomViewPagerAdapter(supportFragmentManager, fragments)

        if (topicInfo == null) {
            // The flag is flipped to false on the first read, so only the first visit reports the
            // first "first" value. Every later visit reports the other value under the same event
            // id.
            val isFirstCreateRoomChooseTopic = SharedPrefs.getPref(this,
                "IS_FIRST_CREATE_CHOOSE_TOPIC", true)
            if (isFirstCreateRoomChooseTopic) {
                SharedPrefs.putPref(this, "IS_FIRST_CREATE_CHOOSE_TOPIC", false)
                val params = mapOf("first" to "是")
                AppLogger.info("[report event] eventId game_select_view params $params")
                MobclickAgent.onEventObject(this, "game_select_view", params)
            } else {
                val params = mapOf("first" to "否")
                AppLogger.info("[report event] eventId game_select_view params $params")
                MobclickAgent.onEventObject(this, "game_select_view", params)
            }
            val chooseTopicFragment = ChooseTopicFragment.newInstance(true, null)
            // Picking a topic stores it and appends the options page after the picker, at index 1,
            // which then becomes the current page.
            chooseTopicFragment.setTopicListener { topic ->
                mActivityViewModel.topicInfo = topic
                showChooseRoomOptions(topic)
                true
            }
            fragments.add(chooseTopicFragment)
            vpContainer.adapter?.notifyDataSetChanged()
        } else {
            // A known topic skips the picker, so the options page is the only page, at index 0.
            showChooseRoomOptions(topicInfo)
        }

    }

    private fun showChooseRoomOptions(topicInfo: TopicInfo) {

        val topicId = topicInfo.id
        // The preset options JSON from start is passed on unchanged under another argument key; it
        // is empty when the extra is absent.
        val defaultSelectedOptions = intent?.getStringExtra("EXTRA_DEFAULT_SELECTED_OPTIONS")?:""

        val chooseRoomOptionsFragment = ChooseRoomOptionsFragment()
        chooseRoomOptionsFragment.arguments = bundleOf(
            "topic_id" to topicId,
            "EXTRA_DEFAULT_SELECTED_IDS" to defaultSelectedOptions
        )
        // Every room-name change is written into the view model and the finish button is
        // re-evaluated.
        chooseRoomOptionsFragment.onRoomNameChanged = { roomName ->
            mActivityViewModel.topicName = roomName
            updateFinishButton()
        }
        // An invalid confirmation stores an empty list, which keeps the finish button disabled
        // because updateFinishButton needs a non-empty list.
        chooseRoomOptionsFragment.onOptionsConfirmed = { options, isValid ->
            mActivityViewModel.options = if (isValid) options else listOf()
            updateFinishButton()
        }
        // Returns whether the selection of the option may go on
        chooseRoomOptionsFragment.onOptionSelected = { selectedOption, selected ->

            var process = true
            val inputMethodManager = application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive) {
                // The keyboard is closed through the decor view's window token before the
                // selection is judged.
                inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
            if (selected) {
                val onSelectedConfig = selectedOption.extendData?.onSelect
                if (onSelectedConfig != null) {
                    // A notifyGameAccount value of 1 blocks the selection and offers a bind dialog
                    // instead. Any other value removes each listed resetCondition from the nested
                    // options fragment and lets the selection proceed.
                    if (onSelectedConfig.notifyGameAccount == 1) {
                        process = false
                        ConfirmDialog(
                            this,
                            getString(R.string.bind_game_account_dialog_title),
                            getString(R.string.bind_game_account_dialog_msg),
                            getString(R.string.go_to_bind),
                            CreateRoomBindAction(this),
                            getString(R.string.cancel)
                        ).show()
                    } else {
                        onSelectedConfig.resetCondition?.forEach {
                            this.chooseRoomOptionsFragment.mOptionsFragment.removeCondition(it)
                        }
                    }
                }
            }

            process
        }
        fragments.add(chooseRoomOptionsFragment)
        // The fragment is stored here so the event handler and CreateRoomClickAction can reach the
        // options page.
        this.chooseRoomOptionsFragment = chooseRoomOptionsFragment

        vpContainer.adapter?.notifyDataSetChanged()
        // The index is 0 when the options page is alone and 1 when it follows the picker.
        vpContainer.currentItem = fragments.indexOf(this.chooseRoomOptionsFragment)

    }

    /**
     * The button is enabled only while the current page is the options page and the view model
     * holds a non-blank name and a non-empty option list. For example, the name "abc" with no
     * confirmed options leaves it disabled.
     */
    private fun updateFinishButton() {
        val vpContainer = findViewById<MainViewPager>(R.id.vpContainer)
        val createRoomViewPagerAdapter = vpContainer.adapter as CreateRoomViewPagerAdapter

        val isFragment2 =
            createRoomViewPagerAdapter.createRoomSteps[vpContainer.currentItem] is ChooseRoomOptionsFragment

        val btnFinish = findViewById<QMUIRoundButton>(R.id.btnFinish)

        if (isFragment2) {
            val topicName = mActivityViewModel.topicName

            val options = mActivityViewModel.options

            btnFinish.isEnabled = !topicName.isNullOrBlank() && !options.isNullOrEmpty()
        } else {
            btnFinish.isEnabled = false
        }

    }

    fun createRoom(topicId: String, options: List<Option>, roomName: String) {
        showLoadingDialog()

        // The loading dialog is dismissed on every emission, including statuses that fall into the
        // empty else branch.
        mActivityViewModel.createRoom(
            topicId,
            options,
            roomName
        ).observe(this, {
            dismissLoadingDialog()
            when (it.status) {
                Status.SUCCESS -> {
                    // The same first-time flag pattern applies here: only the first successful
                    // creation reports the first "first" value.
                    val isFirstCreateRoomSuccess = SharedPrefs.getPref(this,
                        "IS_FIRST_CREATE_ROOM_SUCCESS", true)
                    if (isFirstCreateRoomSuccess) {
                        SharedPrefs.putPref(this, "IS_FIRST_CREATE_ROOM_SUCCESS", false)
                        val params = mapOf("first" to "是")
                        AppLogger.info("[report event] eventId create_room_success params $params")
                        MobclickAgent.onEventObject(this, "create_room_success", params)
                    } else {
                        val params = mapOf("first" to "否")
                        AppLogger.info("[report event] eventId create_room_success params $params")
                        MobclickAgent.onEventObject(this, "create_room_success", params)
                    }
                    val roomInfo = it.data
                    // Navigation and finish happen only when data is present. A success without
                    // data reports the event and leaves the screen open.
                    if (roomInfo != null) {
                        AnalyticsReporter.logEvent2(if (roomInfo.room.isTopicTypeTwo()) "chat_create" else "game_create")
                        // The saved topic id is what onCreate falls back to the next time no topic
                        // extra is given.
                        SharedPrefs.putPref(this, "last_create_room_topic_id", roomInfo.room.topicId)
                        SharedPrefs.putPref(this, "last_create_room_name", roomName)
                        ChatRoomActivity.start(this, roomInfo.room)
                        finish()
                    }
                }

                Status.ERROR -> {
                    // An error without a message shows nothing.
                    it.message?.let { msg -> showFailToast(msg) }
                }

                else -> {

                }
            }
        })
    }


    /**
     * The adapter keeps the activity's own list reference, so pages added after construction are
     * seen by getCount and getItem. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
     * page reaches the resumed state.
     */
    class CreateRoomViewPagerAdapter(
        fm: FragmentManager,
        val createRoomSteps: List<Fragment>
    ) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = createRoomSteps.size

        override fun getItem(position: Int): Fragment = createRoomSteps[position]

        // A rebuilt page list (the saved topic's options after the picker) has other fragments at the same
        // positions: each page is named by its fragment, so the pager adds it rather than reattach the old one.
        override fun getItemId(position: Int): Long = System.identityHashCode(createRoomSteps[position]).toLong()

    }

}
