/*
 * Shows the user's recent chat sessions in a swipeable list, with pin and delete actions, an
 * invite hint when the list is empty, and a notification-permission tip. In onActivityCreated the
 * fragment builds its RecentContactsViewModel and registers three of the view model's observers
 * with the NIM SDK; onDetach unregisters the same three. The list is redrawn from
 * viewModel.contacts, and pin and delete changes go back through MsgService. The group chat button
 * loads the first topic's room status through a MediatorLiveData built in loadVcRoomStatus.
 */
package app.room.settings

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.model.Resource
import app.model.Status
import app.repository.FirstTopicMapper
import app.chatroom.ui.ChatRoomManager
import app.chat.item.RecentContactAdapter
import app.chat.item.SessionComparator
import app.room.widget.ConfirmDialog
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.gamechat.ui.message.SystemMsgActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.launch
import java.util.Collections

class RecentContactFragment : BaseFragment() {
    /**
     * Set in onActivityCreated and read again in onDetach, so onDetach relies on onActivityCreated
     * having run first.
     */
    lateinit var viewModel: RecentContactsViewModel


    companion object {
        /**
         * Lives in the companion object, so a dismissal holds across fragment instances for the
         * life of the process but is not saved to preferences.
         */
        private var notificationTipDismissed = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model must exist before the next lines, because they pass its observer fields
        // to the SDK.
        viewModel = ViewModelProvider(this, viewModelFactory).get(RecentContactsViewModel::class.java)
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(viewModel.recentContactsObserver, true)
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContactDeleted(viewModel.contactObserver, true)
        NIMClient.getService(FriendServiceObserve::class.java).observeBlackListChangedNotify(viewModel.blackListObserver, true)
        // ResourceObserver ignores every value, but observing the switchMap keeps it active, so
        // ContactsLoginMapper runs again each time the login status changes.
        Transformations.switchMap(viewModel.jalnoliaService.statusLiveData, ContactsLoginMapper<StatusCode, LiveData<Resource<Any?>>>(viewModel)).observe(this, ResourceObserver)

        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        view?.setPadding(0, ApiService.getStatusBarHeight(requireActivity()), 0, 0)
        val adapter = RecentContactAdapter(imageLoader)
        requireView().findViewById<SwipeRecyclerView>(R.id.contactList).apply {
            // Positions index adapter.contacts, which the contacts observer keeps sorted, so the
            // tapped position matches the row on screen.
            setOnItemClickListener { _, position ->
                val contact = adapter.contacts[position]
                if (contact.contactId == "system"){
                    SystemMsgActivity.start(requireActivity())
                }else {
                    ChatActivity.start(
                        requireActivity(),
                        contact.contactId
                    )
                }
            }
            // Adds two items in order, and menuBridge.position below depends on that order: index
            // 0 pins or unpins, index 1 deletes.
            setSwipeMenuCreator { _, rightMenu, position ->
                val contact = adapter.contacts[position]
                rightMenu.addMenuItem(SwipeMenuItem(requireActivity()).apply {
                    setBackground(ColorDrawable(Color.parseColor("#C7C7CE")))
                    setTextColor(Color.WHITE)
                    setWidth(ApiService.dp2px(requireActivity(), 72))
                    // A tag of 0 marks an unpinned contact, so it gets the pin icon; any other tag
                    // gets the unpin icon.
                    if (contact.tag == 0L) {
                        setImage(R.drawable.ic_pin)
                    } else {
                        setImage(R.drawable.ic_cancel_pin)
                    }
                })
                rightMenu.addMenuItem(SwipeMenuItem(requireActivity()).apply {
                    setBackground(ColorDrawable(Color.parseColor("#FA534F")))
                    setTextColor(Color.WHITE)
                    setWidth(ApiService.dp2px(requireActivity(), 72))
                    setImage(R.drawable.ic_delete)
                })
            }
            setOnItemMenuClickListener { menuBridge, position ->
                val contact = adapter.contacts[position]
                when (menuBridge.position) {
                    0 -> {
                        menuBridge.closeMenu();
                        // Pinning gives the contact the next stored tag value, unpinning resets it to 0
                        if (contact.tag == 0L) {
                            // For example, if the stored counter is 4, the contact gets tag 5 and
                            // 5 is saved, so each later pin gets a larger tag. Unpinning leaves
                            // the counter unchanged.
                            val tag = SharedPrefs.getPref(
                                viewModel.context,
                                "contact_tag",
                                0L
                            ) + 1L
                            contact.tag = tag
                            SharedPrefs.putPref(viewModel.context, "contact_tag", tag)
                            NIMClient.getService(MsgService::class.java)
                                .updateRecentAndNotify(contact);
                        } else {
                            contact.tag = 0L
                            NIMClient.getService(MsgService::class.java)
                                .updateRecentAndNotify(contact);
                        }
                    }
                    1 -> {
                        // Nothing is removed until the user confirms. Both buttons close the swipe
                        // menu.
                        ConfirmDialog(requireActivity(),
                            "",
                            getString(R.string.delete_contact_tips),
                            getString(R.string.delete), {
                            menuBridge.closeMenu()
                            // The recent session is deleted and its chat history for that session
                            // type is cleared before the contact is removed from the view model's
                            // list.
                            NIMClient.getService(MsgService::class.java)
                                .deleteRecentContact(contact)
                            NIMClient.getService(MsgService::class.java)
                                .clearChattingHistory(
                                    contact.contactId,
                                    contact.sessionType
                                )
                            // The removal sets the list, so it runs on the main thread.
                            viewModel.scope.launch {
                                RemoveRecentContactTask(viewModel, contact).run()
                            }
                        }, getString(R.string.cancel), {
                            menuBridge.closeMenu()
                        }).show()
                    }
                }
            }
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        }
        val text = requireContext().getString(R.string.msg_page_invite_friend_tip)
        val highlistText = requireContext().getString(R.string.msg_page_invite_friend_tip_high_light)
        // This is -1 when the highlight string is missing from the tip, and setSpan rejects a
        // negative start, so the two string resources must match.
        val highlightStart = text.indexOf(highlistText)
        // The ARGB literal is larger than Int.MAX_VALUE, so Kotlin reads it as a Long, and toInt
        // keeps the same 32 bits as a colour int.
        val highlightColor = 0xFF6D4BFF.toInt()
        // The highlighted part of the empty hint is a clickable span
        val contactTipSpanString =
            SpannableString(requireContext().getString(R.string.msg_page_invite_friend_tip)).apply {
                setSpan(
                    InviteShareClickListener2(this@RecentContactFragment, highlightColor, highlightColor, 0xFFFFFF, 0xFFFFF),
                    highlightStart,
                    highlightStart + highlistText.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

        requireView().findViewById<TextView>(R.id.tvEmptyHint).apply {
            this.text = contactTipSpanString
            // Without LinkMovementMethod, touches on the TextView would not reach the clickable
            // span.
            movementMethod = LinkMovementMethod.getInstance()
        }
        viewModel.contacts.observe(viewLifecycleOwner) {
            val emptyLayout = requireView().findViewById<LinearLayout>(R.id.emptyLayout)
            // The empty layout shows both when there are no sessions and when the only session is
            // the one whose id is "system".
            if (it.isEmpty() ||( it.size == 1 && it.get(0).contactId == "system")) {
                emptyLayout.visible()
            } else {
                emptyLayout.gone()
            }
            // The adapter's list is rebuilt from the new value each time and sorted with
            // SessionComparator, and then every row is rebound.
            adapter.contacts.clear()
            adapter.contacts.addAll(it)
            Collections.sort(adapter.contacts, SessionComparator)
            adapter.notifyDataSetChanged()
        }
        requireView().findViewById<ImageView>(R.id.friend).onSingleClick(action = WatchingListOpener)
        requireView().findViewById<ConstraintLayout>(R.id.groupChat).onSingleClick {
            // When a room is already open, the user must confirm before the room status loads;
            // otherwise it loads at once.
            if (ChatRoomManager.currentRoom != null) {
                ConfirmDialog(
                    requireActivity(),
                    getString(R.string.enter_room_tip_title),
                    getString(R.string.enter_room_tip_msg),
                    getString(R.string.enter_room),
                    { loadVcRoomStatus(this) },
                    getString(R.string.cancel)
                ).show()
            } else {
                loadVcRoomStatus(this)
            }

            // This event is logged and reported on every tap, whether or not the dialog is
            // confirmed.
            AppLogger.info("[report event] eventId vcroom_invite_click params null")
            MobclickAgent.onEvent(requireContext(), "vcroom_invite_click")
        }
        requireView().findViewById<ImageView>(R.id.closeTip).onSingleClick {
            requireView().findViewById<ConstraintLayout>(R.id.notificationTip).gone()
            // Setting this flag keeps onResume from showing the tip again.
            notificationTipDismissed = true
        }
        requireView().findViewById<ConstraintLayout>(R.id.notificationTip).onSingleClick {
            ApiService.openNotificationSettings(requireContext())
        }

    }

    override fun onDetach() {
        super.onDetach()
        // These are the same observers registered in onActivityCreated, passed with false to
        // unregister them.
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeRecentContact(viewModel.recentContactsObserver, false)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeRecentContactDeleted(viewModel.contactObserver, false)
        NIMClient.getService(FriendServiceObserve::class.java)
            .observeBlackListChangedNotify(viewModel.blackListObserver, false)
    }

    override fun onPause() {
        super.onPause()
        // onResume sets the chatting account to "all" and this resets it to
        // MSG_CHATTING_ACCOUNT_NONE, so the setting holds only while the page is resumed.
        NIMClient.getService(MsgService::class.java).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    override fun onResume() {
        super.onResume()
        NIMClient.getService(MsgService::class.java).setChattingAccount("all", SessionTypeEnum.None);
        // The tip shows only when notifications are off and the user has not closed it in this
        // process.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled() || notificationTipDismissed) {
            requireView().findViewById<ConstraintLayout>(R.id.notificationTip).gone()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.notificationTip).visible()
        }
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled() && !(SharedPrefs.getPref(
                requireContext(),
                "open_notification_dialog_shown",
                false
            ))) {
            // The flag is saved before the dialog shows, so the dialog appears at most once while
            // the preference is kept, even if the user cancels.
            SharedPrefs.putPref(requireContext(), "open_notification_dialog_shown", true)
            ConfirmDialog(requireActivity(),
                getString(R.string.open_notification_permission_title),
                getString(R.string.open_notification_permission_tips),
                getString(R.string.go_setting_mic_permission),
                { ApiService.openNotificationSettings(requireContext()) },
                getString(R.string.cancel)
            ).show()
        }
    }

    /**
     * Each call makes a new mediator and observes it with the fragment's lifecycle, so the topic
     * request stays active only while the fragment is active.
     */
    private fun loadVcRoomStatus(fragment: RecentContactFragment) {
        // The mediator starts as LOADING. TopicInfoObserver gets the mediator so it can publish
        // the room status worked out from the first topic.
        MediatorLiveData<Resource<RoomDetail>>().apply {
            value = Resource(Status.LOADING, null, null)
            addSource(
                Transformations.map(
                    viewModel.topicRepository.loadTopicList(false),
                    FirstTopicMapper
                ),
                TopicInfoObserver(viewModel, this)
            )
        }.observe(fragment, FragmentResultObserver(fragment))
    }
}
