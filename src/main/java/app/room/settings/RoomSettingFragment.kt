/*
 * Builds the room settings screen inside a parent fragment. onCreate takes the TopicRoomViewModel
 * shared with the parent and parses the RoomDetail from the EXTRA_INFO argument, and onViewCreated
 * fills the name field and topic header from that detail. A private room shows a people-count row
 * and hides the option list. Any other room either hosts a RoomOptionalsFragment for the id in
 * EXTRA_TOPIC_ID through bindTopic, or lists its saved option names read-only in a three-column
 * grid. Option selections reach the host through onOptionsChanged, and options whose onSelect asks
 * for a game account are refused and open a bind dialog instead.
 */
package app.room.settings

import com.netease.gamechat.api.onSingleClick
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.room.topic.RoomOptionalsFragment
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomDetail
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import unnamed.RoomNameClickHandler
import kotlinx.android.synthetic.main.fragment_room_setting.*

class RoomSettingFragment : BaseFragment() {


    // Used only by the read-only grid, where it is added once in onViewCreated.
    val optionItemDecoration = OptionItemDecoration()
    val topSpaceDecoration = TopSpaceDecoration()
    // Set by bindTopic. The option filter reads it to drop the conditions named by resetCondition,
    // so while it is null nothing is removed.
    var optionsFragment: RoomOptionalsFragment? = null

    // Stays -1 until a private room copies mRoomDetail.size into it.
    var peopleCount = -1

    var isFirstLoad = true

    // Receives every selection change from the options child; while it is null those events are
    // dropped.
    var onOptionsChanged: ((options: List<Option>, selected: Boolean) -> Unit)? = null

    var onTopicIdChanged: ((topicId: String) -> Unit)? = null

    var onNameChanged: ((name: String) -> Unit)? = null

    var onOptionCountChanged: ((n: Int) -> Unit)? = null

    var onBindGameClick: (() -> Unit)? = null

    lateinit var mParentViewModel: TopicRoomViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the parent fragment so both share one TopicRoomViewModel instance;
        // requireParentFragment throws if this fragment is not nested.
        mParentViewModel = ViewModelProvider(requireParentFragment(), viewModelFactory).get(TopicRoomViewModel::class.java)
        // If fromJson yields null, creation throws, so mRoomDetail is always set before
        // onViewCreated reads it.
        mRoomDetail = ApiService.fromJson(arguments?.getString(EXTRA_INFO), RoomDetail::class.java) ?: throw Exception("must transfer room detail")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_room_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    lateinit var mRoomDetail: RoomDetail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the current length against a limit of 20; a 7-character name reads 7/20.
        tvSloganTxtNum.setText("${mRoomDetail.name.length}/20")
        etRoomName.setText(mRoomDetail.name)
        // Every edit goes to onNameChanged; losing focus hides the keyboard.
        etRoomName.onFocusChangeListener = FocusLostListener(this)
        etRoomName.addTextChangedListener(SloganTextWatcher(this))
        // The topic row opens the topic page (onBindGameClick); "modify" loads the room's
        // conditions for editing.
        rlTopicInfo.onSingleClick(action = RoomNameClickHandler(0, this))
        tvModifyCondition.onSingleClick(action = RoomNameClickHandler(1, this))

        if (mRoomDetail.isPrivate()) {
            updateRoomHeader(mRoomDetail.topicIcon, mRoomDetail.nameDisplay)
            tvPeopleNum.setText("${mRoomDetail.size}${getString(R.string.people)}")
            clPeopleContainer.visibility = View.VISIBLE
            peopleCount = mRoomDetail.size
            // The picker starts at the last picked count.
            clPeopleContainer.onSingleClick(action = PickPeopleNumClick(this))
            rlSelectedHint.visibility = View.GONE
            rvSelectedOptions.visibility = View.GONE
        } else {
            val topicId = arguments?.getString(EXTRA_TOPIC_ID)

            // A non-blank topic id means a topic was chosen, so the editable options child is
            // shown; otherwise the saved options are listed.
            if (topicId.isNullOrBlank().not()) {

                bindTopic(topicId!!)
            } else {
                updateRoomHeader(mRoomDetail.topicIcon, mRoomDetail.nameDisplay)
                rvSelectedOptions.addItemDecoration(optionItemDecoration)
                rvSelectedOptions.layoutManager = GridLayoutManager(rvSelectedOptions.context, 3)
                // Tapping any chip runs the same handler as the modify button, with
                // tvModifyCondition as the view.
                rvSelectedOptions.adapter = OptionsAdapter(mRoomDetail.optionDisplay) {
                    RoomNameClickHandler(1, this).invoke(tvModifyCondition)
                }
            }
        }

    }

    // Shows the parent's cached topic header if there is one, then mounts or refreshes the options
    // child for topicId in a non-private room. The header stays unchanged when topicInfo is null.
    fun bindTopic(topicId: String) {
        mParentViewModel.topicInfo?.let {
            updateRoomHeader(it.icon, it.displayName)
        }
        // Private rooms have no option list, so only the header is updated.
        if (mRoomDetail.isPrivate()) return
        rlSelectedHint.visibility = View.GONE
        flOptionsContainer.visibility = View.VISIBLE
        // An options fragment already restored by the child manager is reused, given its listeners
        // again and re-pointed at the topic, so a second one is never stacked in the container.
        val fragment = childFragmentManager.findFragmentById(R.id.flOptionsContainer) as? RoomOptionalsFragment
        run {
            val topicFragment = fragment ?: RoomOptionalsFragment.newInstance(topicId, 1, false)
            topicFragment.setSelectionListener { options, selected ->
                onOptionsChanged?.invoke(options, selected)

            }
            // Returning false vetoes the selection. A selected option whose onSelect has
            // notifyGameAccount == 1 is refused and the bind dialog opens; otherwise each
            // condition in resetCondition is removed first. Deselections and options without
            // onSelect always pass.
            topicFragment.setOptionFilter { option, selected ->
                var ret = true
                if (selected) {
                    option.extendData?.onSelect?.let {
                        if (it.notifyGameAccount == 1) {
                            showBindGameAccountDialog()
                            ret = false
                        } else {
                            it.resetCondition?.forEach {
                                this@RoomSettingFragment.optionsFragment?.removeCondition(it)
                            }
                        }

                    }
                }
                ret
            }
            // A new child already received topicId through newInstance, so only a reused child
            // needs observeTopic.
            if (fragment == null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.flOptionsContainer, topicFragment)
                transaction.commit()
            } else {
                fragment.observeTopic(topicId)
            }
            // The filter reads this field when it runs, not when it is created, so it sees the
            // fragment assigned here.
            this@RoomSettingFragment.optionsFragment = topicFragment
        }


    }



    // The dialog's confirm action uses the cached gameCode when it is present. If gameCode is
    // missing, it fetches the topic for roomInfo.topicId and hands the result to TopicObserver,
    // observed for the view's lifetime. Nothing opens unless the parent is a RoomSettingDialog.
    fun showBindGameAccountDialog() {
        ConfirmDialog(
                requireActivity(),
                getString(R.string.bind_game_account_dialog_title),
                getString(R.string.bind_game_account_dialog_msg),
                getString(R.string.go_to_bind),
                {
                    val gameCode = mParentViewModel.topicInfo?.gameCode

                    if (gameCode.isNullOrBlank()) {
                        mParentViewModel.topicRepository.getTopic(mParentViewModel.roomInfo.topicId).observe(viewLifecycleOwner, TopicObserver(this))
                    } else {
                        (parentFragment as? RoomSettingDialog)?.showBindGameAccount(gameCode!!)
                    }
                },
                cancelBtnText = getString(R.string.cancel)
        ).show()
    }

    // A null topicName leaves the topic label empty.
    fun updateRoomHeader(topicIcon: String, topicName: String?) {
        imageLoader.display(topicIcon, ivRoomIcon)
        tvTopicName.text = topicName
    }


    // Adds an 8dp gap below and to the right of every chip. Positions 0..2 match the first row
    // only because the grid has three spans.
    class OptionItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val params = (view.layoutParams as RecyclerView.LayoutParams)
            val position = params.viewLayoutPosition
            // only the first row gets a top gap
            if (position in 0..2) {
                outRect.top = ApiService.dp2px(parent.context, 8)
            }
            outRect.bottom = ApiService.dp2px(parent.context, 8)
            outRect.right = ApiService.dp2px(parent.context, 8)
        }
    }

    // Adds 20dp above every item it decorates.
    class TopSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = ApiService.dp2px(parent.context, 20)
        }
    }

    // Shows option names read-only; every item, whatever its position, runs the same clickAction.
    class OptionsAdapter(private val displayOptionNames: List<String>, val clickAction: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return displayOptionNames.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as OptionViewHolder).apply {
                val optionName = displayOptionNames[position]
                optionButton.setText(optionName)
                // Attached again on every bind, replacing the listener left from the view's
                // previous position.
                itemView.onSingleClick {
                    clickAction.invoke()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sample_display_options, parent, false))
        }

        class OptionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
            val optionButton: QMUIRoundButton = root.findViewById(R.id.btnOption)

        }
    }

    companion object {
        /**
         * Argument keys: EXTRA_INFO holds the RoomDetail JSON and is required; EXTRA_TOPIC_ID
         * holds an optional topic id.
         */
        const val EXTRA_INFO = "EXTRA_INFO"
        const val EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID"
    }
}
