/*
 * Runs a bottom-sheet flow for quick room matching. A topic is chosen, or restored from the last
 * match saved in shared preferences. An options page for that topic follows, and the match button
 * leads to a waiting page from which a delayed request asks the view model for a room. Child pages
 * live in childFragmentManager inside flContainer, and switchFragment records the current page in
 * the view model; that page drives the button bar, the back icon and the sheet height. Two
 * main-looper runnables carry the timed steps, and both are removed on dismiss.
 */
package app.di.providers.mapping

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.banner.BottomSheetDialog2
import app.base.BaseBottomSheetFragment
import app.common.util.SharedPrefs
import app.model.Status
import app.room.topic.ChooseTopicFragment
import app.room.topic.RoomOptionalsFragment
import com.netease.gamechat.R
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.common.widget.ViewPagerBottomSheetBehavior
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import unnamed.FragmentActionHandler
import unnamed.MatchDialogClickHandler
import com.umeng.analytics.MobclickAgent

/**
 * 快速匹配Dialog
 */
class InstantMatchDialog : BaseBottomSheetFragment() {

    /**
     * Obtained through viewModelFactory in onViewCreated. It holds the page list (fragments), the
     * current page (fragment), the chosen topic and the selected options, so these persist across
     * page switches.
     */
    lateinit var viewModel: TopicViewModel2
    /**
     * Assigned in onViewCreated; posting or removing callbacks before then throws because it is
     * lateinit.
     */
    private lateinit var mHandler: Handler
    private var bottomSheet: FrameLayout? = null
    /**
     * Latest failure-retry runnable posted by MatchRequestRunnable, kept only so
     * cancelPendingCallbacks can remove it; a newer post overwrites the reference.
     */
    private var pendingMatchRunnable: Runnable? = null
    /**
     * Latest delayed match request posted by startMatch, kept for removal on dismiss.
     */
    private var pendingRequestRunnable: Runnable? = null
    /**
     * Root view height recorded the first time adjustSheetHeight runs while this is 0, so the
     * fixed 450dp size can later be undone; a recorded 0 leaves it open to be recorded again.
     */
    private var originalHeight = 0
    /**
     * Assigned in setupFragments; reading it before a topic has been set up throws.
     */
    lateinit var roomOptionalsFragment: RoomOptionalsFragment
    private lateinit var quickMatchingFragment: QuickMatchingFragment

    companion object {
        const val DEFAULT_FLAG = 0
    }


    override fun getTheme() = R.style.CustomBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog2(requireContext(), theme)

        // The sheet container is looked up only once the dialog is shown. It is made transparent
        // and kept in bottomSheet; ViewPagerBottomSheetBehavior.from is called on it, but its
        // result is not stored.
        dialog.setOnShowListener {
            dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
                setBackgroundColor(Color.TRANSPARENT)
                bottomSheet = this
                ViewPagerBottomSheetBehavior.from(this)
            }
        }

        // Only back key-down goes to handleBackPress, whose true result consumes the key on the
        // bind or topic-chooser page; every other key or action returns false, so the dialog
        // handles it as usual.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                handleBackPress()
            } else {
                return@setOnKeyListener false
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_instant_match_dialog, container, false)

    override fun releaseViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(TopicViewModel2::class.java)
        mHandler = Handler(Looper.getMainLooper())

        view.findViewById<QMUIRoundButton>(R.id.btnMatch).onSingleClick(action = MatchDialogClickHandler(0, this))
        view.findViewById<ImageView>(R.id.ivBack).onSingleClick(action = MatchDialogClickHandler(1, this))

        viewModel.apply {
            // Cleared so pages from an earlier setup with the same view model are not kept;
            // setupFragments then appends three fresh pages.
            fragments.clear()

            // Topic id saved by startMatch; a blank value means no earlier match, and the topic
            // chooser is shown first instead.
            val defaultTopic = SharedPrefs.getPref(requireContext(), "last_instant_match_room_topic_id", "")
            if (defaultTopic.isNotBlank()) {
                // Only the onSuccess path is handled, so pages are built only once the stored
                // topic has loaded.
                topicRepository.getTopic(defaultTopic).observe(viewLifecycleOwner, Observer { resource ->
                    resource.handleResult(onSuccess = { info -> setupFragments(info) })
                })
            } else {
                // The flag is set to false before reporting, so only the first visit reports first
                // = 是 and every later one reports 否; showRoomOptionals and match success use the
                // same pattern with their own keys.
                val firstMatchSelectView = SharedPrefs.getPref(requireContext(), "IS_FIRST_MATCH_SELECT_VIEW", true)
                if (firstMatchSelectView) {
                    SharedPrefs.putPref(requireContext(), "IS_FIRST_MATCH_SELECT_VIEW", false)
                    val params = hashMapOf<String, Any>("first" to "是")
                    Log.d("Report", "[report event] eventId match_room_select_view params $params")
                    MobclickAgent.onEventObject(requireContext(), "match_room_select_view", params)
                } else {
                    val params = hashMapOf<String, Any>("first" to "否")
                    Log.d("Report", "[report event] eventId match_room_select_view params $params")
                    MobclickAgent.onEventObject(requireContext(), "match_room_select_view", params)
                }
                // The first chooser is added without a tag or back-stack entry and is not recorded
                // as current; choosing a topic calls setupFragments, whose replace switch swaps it
                // out.
                childFragmentManager.beginTransaction()
                    .add(R.id.flContainer, ChooseTopicFragment().apply {
                        arguments = bundleOf("isShowDesc" to true, "EXTRA_DEFAULT_SELECTED_TOPIC_ID" to null)
                        setTopicListener {
                            setupFragments(it)
                            true
                        }
                    })
                    .commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cancelPendingCallbacks()
    }

    fun cancelPendingCallbacks() {
        pendingMatchRunnable?.let {
            mHandler.removeCallbacks(it)
        }
        pendingRequestRunnable?.let {
            mHandler.removeCallbacks(it)
        }
    }

    /**
     * With popBack, the back stack is popped down to the entry named tag (flag 0 keeps that entry
     * on top) and fragment is marked current without a new transaction. Otherwise, one transaction
     * removes any fragment already under tag, optionally records the step under tag, then either
     * replaces the container content or hides the current page and adds the new one. Example: from
     * the options page, showBindGameAccount hides options and pushes "BindGameAccountFragment",
     * and showRoomOptionals later pops back to "RoomOptionalsFragment".
     */
    fun switchFragment(
        fragment: Fragment,
        tag: String,
        popBack: Boolean = false,
        addToBack: Boolean = true,
        replace: Boolean = false,
    ) {
        if (popBack) {
            // popBackStack is asynchronous, so updateCurrentFragment runs before the pop has been
            // carried out.
            childFragmentManager.popBackStack(tag, 0)
            updateCurrentFragment(fragment)
        } else {
            // Read before the transaction, so the page hidden is the one shown before this switch.
            val current = viewModel.fragment
            childFragmentManager.beginTransaction()
                .also {
                    // Dropping a fragment already holding the tag keeps one page per tag, for
                    // example when the bind page is opened a second time.
                    childFragmentManager.findFragmentByTag(tag)?.let { existedFragment ->
                        it.remove(existedFragment)
                    }
                }
                .also { if (addToBack) it.addToBackStack(tag) }
                .also {
                    if (replace) {
                        it.replace(R.id.flContainer, fragment, tag)
                    } else {
                        current?.also { oldFragment -> it.hide(oldFragment) }
                        it.add(R.id.flContainer, fragment, tag)
                    }
                }
                .commit()

            updateCurrentFragment(fragment)
        }
    }

    /**
     * Called after every switch. The options page shows the match button bar and restores the
     * sheet height, and every other page hides the bar. Bind and chooser pages get a left arrow
     * because back returns from them to options; all others get a close icon.
     */
    private fun updateCurrentFragment(g1: Fragment) {
        viewModel.fragment = g1

        /** 处理按钮 */
        val btnContainerFrameLayout = requireView().findViewById<FrameLayout>(R.id.flBtnContainer)
        if (g1 is RoomOptionalsFragment) {
            // Any value other than 1002 restores originalHeight with no gravity, undoing the 450dp
            // layout set in startMatch.
            adjustSheetHeight(1001)
            btnContainerFrameLayout.visibility = View.VISIBLE
        } else {
            btnContainerFrameLayout.visibility = View.GONE
        }

        /** 处理返回按钮 */
        val backImageView = requireView().findViewById<ImageView>(R.id.ivBack)
        if (g1 is BindGameFragment || g1 is ChooseTopicFragment) {
            backImageView.setImageResource(R.drawable.ic_icon_general_arrow_left_light_primary)
        } else {
            backImageView.setImageResource(R.drawable.ic_icon_close)
        }
    }

    /**
     * Only type 1002 gives a fixed 450dp height pinned to the bottom; every other value restores
     * the recorded height. Reassigning layoutParams makes the view lay out again with the change.
     */
    private fun adjustSheetHeight(type: Int) {
        view?.layoutParams?.let {
            if (originalHeight == 0) {
                originalHeight = it.height
            }
        }
        view?.also {
            val params = it.layoutParams as? FrameLayout.LayoutParams
            params?.apply {
                if (type == 1002) {
                    height = ApiService.dp2px(requireContext(), 450)
                    gravity = Gravity.BOTTOM
                } else {
                    height = originalHeight
                    gravity = Gravity.NO_GRAVITY
                }
            }
            it.layoutParams = params
        }
    }

    /**
     * In order, the sheet shrinks to 450dp, the waiting page is shown, and the topic id is saved
     * so the next opening starts there. The request is then posted 2000 ms later and remembered
     * for cancellation. If no waiting page is in the list, no switch happens, but the request is
     * still posted.
     */
    fun startMatch(
        topicId: String,
        option: List<Option>,
    ) {
        adjustSheetHeight(1002)
        viewModel.fragments.find { it is QuickMatchingFragment }?.also {
            switchFragment(it, "QuickMatchingFragment")
        }
        SharedPrefs.putPref(requireContext(), "last_instant_match_room_topic_id", topicId)
        val runnable = MatchRequestRunnable(topicId, option)
        mHandler.postDelayed(runnable, 2000)
        pendingRequestRunnable = runnable
    }

    /**
     * Records the topic and builds three pages in order: options, a topic chooser preset to this
     * topic, and the waiting page. Options is then shown with replace, which clears the first
     * chooser; this runs from both the saved-topic path and the first chooser.
     */
    private fun setupFragments(topic: TopicInfo) {
        viewModel.topic = topic

        roomOptionalsFragment = RoomOptionalsFragment.newInstance(topic.id, 2, paddingTop = 88, paddingBottom = 10)
        // The topic header opens the topic chooser page.
        roomOptionalsFragment.emptyAction = FragmentActionHandler(0, this)
        // The bind link of the rank row opens the binding page for the topic's game.
        roomOptionalsFragment.removeAction = { gameCode -> showBindGameAccount(gameCode) }
        // The current selection is what the match button sends.
        roomOptionalsFragment.setSelectionListener { options, _ ->
            viewModel.options = options
        }
        viewModel.fragments.add(roomOptionalsFragment)

        viewModel.fragments.add(ChooseTopicFragment().apply {
            arguments = bundleOf("isShowDesc" to false, "EXTRA_DEFAULT_SELECTED_TOPIC_ID" to topic.id)
            setTopicListener {
                // Picking another topic makes it the one matched, pops back to the options page and
                // reloads it for the new topic id.
                viewModel.topic = it
                switchFragment(roomOptionalsFragment, "RoomOptionalsFragment", popBack = true)
                roomOptionalsFragment.observeTopic(it.id)
                true
            }
        })

        quickMatchingFragment = QuickMatchingFragment()
        // Both pending runnables are removed and a running match request is cancelled before
        // returning, so neither can fire after the user has cancelled.
        quickMatchingFragment.cancelCallback = FragmentActionHandler(1, this)
        viewModel.fragments.add(quickMatchingFragment)

        switchFragment(roomOptionalsFragment, "RoomOptionalsFragment", replace = true)
    }

    /**
     * Reports the view event, then pops back to the options page. refreshTopic reloads options for
     * the view model's topic and is passed as true after a successful bind; nothing happens if no
     * options page has been built.
     */
    fun showRoomOptionals(refreshTopic: Boolean) {
        val firstMatchInformationView = SharedPrefs.getPref(requireContext(), "IS_FIRST_MATCH_INFORMATION_VIEW", true)
        if (firstMatchInformationView) {
            SharedPrefs.putPref(requireContext(), "IS_FIRST_MATCH_INFORMATION_VIEW", false)
            val params = hashMapOf<String, Any>("first" to "是")
            Log.d("Report", "[report event] eventId match_room_information_view params $params")
            MobclickAgent.onEventObject(requireContext(), "match_room_information_view", params)
        } else {
            val params = hashMapOf<String, Any>("first" to "否")
            Log.d("Report", "[report event] eventId match_room_information_view params $params")
            MobclickAgent.onEventObject(requireContext(), "match_room_information_view", params)
        }
        viewModel.fragments.find { it is RoomOptionalsFragment }?.also {
            switchFragment(it, "RoomOptionalsFragment", popBack = true)
            if (refreshTopic) {
                viewModel.topic?.let { topic -> (it as RoomOptionalsFragment).observeTopic(topic.id) }
            }
        }
    }

    private fun showBindGameAccount(gameCode: String) {
        // The bind page opens over the options page with back-stack entry
        // "BindGameAccountFragment"; a successful bind returns to options with a reload.
        val fragment = BindGameFragment().apply {
            arguments = bundleOf(
                "EXTRA_GAME_CODE" to gameCode,
                "EXTRA_OPEN_TYPE" to 1001,
                "EXTRA_NEED_ANIMATION" to true
            )
            onBindSuccess = { showRoomOptionals(true) }
        }
        switchFragment(fragment, "BindGameAccountFragment")
    }

    /**
     * The sheet is dismissed right after the chat room activity is started.
     */
    private fun enterChatRoom(room: RoomDetail) {
        ChatRoomActivity.Launcher.start(requireActivity(), room)
        dismiss()
    }

    /**
     * Returns true only on the bind or chooser page, going back to options without a reload; on
     * the options or waiting page it returns false.
     */
    fun handleBackPress(): Boolean {
        if (viewModel.fragment is BindGameFragment || viewModel.fragment is ChooseTopicFragment) {
            showRoomOptionals(false)
            return true
        }
        return false
    }

    /**
     * Runs on the main looper 2 s after startMatch. matchRoom takes a failure callback and returns
     * LiveData observed with the view lifecycle. On failure, the waiting page's hint changes and a
     * return to options is posted for 2 s later.
     */
    private inner class MatchRequestRunnable(val topicId: String, val options: List<Option>) : Runnable {
        override fun run() {
            viewModel.matchRoom(topicId, options) {
                // 匹配失败
                quickMatchingFragment.requireView().findViewById<TextView>(R.id.tvMatchingHint).text =
                    getString(R.string.matching_fail_hint)

                /** 两秒后重新返回选择房间 */
                val runnable = TopicOptionsRunnable(topicId, options)
                mHandler.postDelayed(runnable, 2000)
                pendingMatchRunnable = runnable
            }.observe(viewLifecycleOwner, Observer { resource ->
                val status = resource.status
                // SUCCESS with data enters the room, while SUCCESS with null data does nothing.
                // ERROR shows the message if there is one and closes the sheet; any other status
                // is ignored.
                if (status == Status.SUCCESS) {
                    val firstMatchSuccess = SharedPrefs.getPref(requireContext(), "IS_FIRST_MATCH_SUCCESS", true)
                    if (firstMatchSuccess) {
                        SharedPrefs.putPref(requireContext(), "IS_FIRST_MATCH_SUCCESS", false)
                        val params = hashMapOf<String, Any>("first" to "是")
                        Log.d("Report", "[report event] eventId match_success params $params")
                        MobclickAgent.onEventObject(requireContext(), "match_success", params)
                    } else {
                        val params = hashMapOf<String, Any>("first" to "否")
                        Log.d("Report", "[report event] eventId match_success params $params")
                        MobclickAgent.onEventObject(requireContext(), "match_success", params)
                    }
                    val roomInfo = resource.data
                    if (roomInfo != null) {
                        enterChatRoom(roomInfo.room)
                    }
                } else if (status == Status.ERROR) {
                    resource.message?.let { showFailToast(it) }
                    dismiss()
                }
            })
        }
    }

    private inner class TopicOptionsRunnable(val topicId: String, val options: List<Option>) : Runnable {
        /**
         * Restores the failed attempt so it can be retried: the options page comes back (restoring
         * the sheet height through updateCurrentFragment), the topic is reloaded and the sent
         * options are selected again.
         */
        override fun run() {
            showRoomOptionals(false)
            roomOptionalsFragment.observeTopic(topicId)
            roomOptionalsFragment.selectOptions(options)
        }
    }
}
