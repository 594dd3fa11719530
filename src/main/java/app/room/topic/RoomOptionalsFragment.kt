/*
 * Shows one topic's icon and name above a list of its conditions, whose options are picked through
 * ConditionAdapter. onCreate puts the topic id from the arguments into the view model's text, and
 * onViewCreated, or later observeTopic, observes that topic from the repository. bindTopic fills
 * the header and rebuilds the list for a given TopicInfo. The arguments bundle is shared state:
 * selectOptions writes default selections there, and bindTopic reads them back to set isDefault on
 * the room options. Hosts read or trim the selection through getRoomOptions and removeCondition,
 * which need both the view and a bound adapter.
 */
package app.room.topic

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import app.base.BaseFragment
import com.netease.gamechat.R
import com.netease.gamechat.model.Condition
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomOption
import com.netease.gamechat.model.TopicInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout

class RoomOptionalsFragment : BaseFragment() {
    /**
     * Assigned in onCreate, so it must not be touched before that.
     */
    lateinit var mViewModel: TopicInputViewModel
    /**
     * These lazy reads fall back to false, 1, 0 and 0 when there is no arguments bundle; type 1
     * makes bindTopic use the create options.
     */
    private val showTopicInfo by lazy { arguments?.getBoolean("is_show_topic_info") ?: false }
    private val adapterType by lazy { arguments?.getInt("optionals_adapter_type") ?: 1 }
    private val paddingBottom by lazy { arguments?.getInt("FRAGMENT_PADDING_BOTTOM") ?: 0 }
    private val paddingTop by lazy { arguments?.getInt("FRAGMENT_PADDING_TOP") ?: 0 }
    /**
     * Kept as one instance so bindTopic can remove it before adding it again, and rebinding does
     * not stack the top offsets.
     */
    private val itemDecoration = TopSpaceDecoration()

    /**
     * Only valid once bindTopic has set a ConditionAdapter on the list; before that the cast on
     * the adapter fails.
     */
    fun getRoomOptions(): List<RoomOption> {
        return requireView().findViewById<RecyclerView>(R.id.rvOptionals).run {
            (adapter as ConditionAdapter).getSelectedRoomOptions()
        }
    }

    /**
     * Switches the view model to a new topic id and observes that topic; null results are skipped,
     * and success goes through InnerTopicSelectedCallback.
     */
    fun observeTopic(topicId: String) {
        with(mViewModel) {
            text = topicId
            topicRepository.getTopic(text).observe(viewLifecycleOwner, Observer {
                (it ?: return@Observer).handleResult(onSuccess = InnerTopicSelectedCallback(TopicsChangedObserver(this@RoomOptionalsFragment)))
            })
        }
    }

    /**
     * Clears the matching holder, then reports the adapter's full state to its own callback before
     * telling the external listener.
     */
    fun removeCondition(conditionId: String) {
        requireView().findViewById<RecyclerView>(R.id.rvOptionals).run {
            (adapter as ConditionAdapter).also { adapter ->
                val holder = adapter.holders.find { it.getConditionKey() == conditionId }
                holder?.clearSelection()
                (adapter).onSelectionChanged?.invoke(adapter.getSelectedOptions(), adapter.isComplete())

                // The removed key is filtered out here, and false is passed as the completeness
                // flag, even if no holder matched the id.
                selectionListener?.invoke(adapter.getSelectedOptions().filterNot { it.key == conditionId }, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TransitionInflater.from(requireContext()).run {
            exitTransition = inflateTransition(R.transition.fade_out)
            enterTransition = inflateTransition(R.transition.slide_right)
        }

        // Scoped to this fragment, so the same view model is returned for the fragment's lifetime.
        mViewModel = ViewModelProvider(this, viewModelFactory)[TopicInputViewModel::class.java]
        with(mViewModel) {
            // Falls back to an empty id when no topic_id argument is present.
            text = arguments?.getString("topic_id") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_room_optionals, container, false).apply {
            // The padding arguments are in dp; for example, paddingTop 16 becomes 16 dp in pixels
            // for the current screen density.
            findViewById<LinearLayout>(R.id.llContainer).setPadding(0, ApiService.dp2px(requireContext(), paddingTop), 0, ApiService.dp2px(requireContext(), paddingBottom))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!showTopicInfo) {
            view.findViewById<QMUIRoundRelativeLayout>(R.id.rlTopicInfo).visibility = View.GONE
        }

        with(mViewModel) {
            // Tied to the view lifecycle, so updates stop when the view is destroyed.
            topicRepository.getTopic(text).observe(viewLifecycleOwner, TopicsChangedObserver(this@RoomOptionalsFragment))
        }
    }

    /**
     * Keeps the selection for the next bindTopic, which marks these options as the defaults.
     */
    fun selectOptions(options: List<Option>) {
        // Does nothing when the fragment has no arguments bundle; newInstance always creates one.
        arguments?.putString("EXTRA_DEFAULT_SELECTED_OPTIONS", ApiService.toJson(options))
    }

    fun setOptionFilter(filter: (RoomOption, Boolean) -> Boolean) {
        optionFilter = filter
    }

    fun setSelectionListener(selectionListener: (List<Option>, Boolean) -> Unit) {
        this.selectionListener = selectionListener
    }


    @JvmField var optionFilter: ((RoomOption, Boolean) -> Boolean)? = null
    @JvmField var selectionListener: ((List<Option>, Boolean) -> Unit)? = null
    var emptyAction: (() -> Unit)? = null
    var removeAction: ((conditionId: String) -> Unit)? = null

    //bind data
    internal fun bindTopic(topicInfo: TopicInfo) {
        requireView().findViewById<QMUIRadiusImageView2>(R.id.ivRoomIcon).run {
            imageLoader.display(topicInfo.icon, this)
        }

        requireView().findViewById<TextView>(R.id.tvTopicName).text = topicInfo.displayName

        // With no conditions, the list is left without an adapter, so getRoomOptions and
        // removeCondition cannot be used.
        if (topicInfo.conditions != null) {

            val gameId = topicInfo.gameCode
            // An empty or blank value, which is newInstance's default, skips the defaults step
            // entirely.
            arguments?.getString("EXTRA_DEFAULT_SELECTED_OPTIONS")?.apply {
                if (isNotBlank()) {
                    ApiService.parseList(this, Option::class.java)?.also { oldOptions ->
                        val keys = oldOptionKeys@{ oldOptions.fold(ArrayList<String>(), { a, i -> a.apply { add(i.key) } }) }()
                        val values = oldoptionValue@{ oldOptions.fold(ArrayList<String>(), { a, i -> a.apply { addAll(i.value) } }) }()
                        val oldConditions = mutableListOf<Condition>()
                        for (condition in topicInfo.conditions!!) {
                            if (keys.contains(condition.id)) {
                                oldConditions.add(condition)
                            }
                        }
                        // adapter type 2 uses the match options, 3 the filter options, anything else the create options
                        val oldRoomOptions = oldRoomOptions@{ oldConditions.flatMap { condition -> condition.run { (if (adapterType == 2) matchRoomPotions else if (adapterType == 3) filterRoomOptions else createRoomOptions) } } }()
                        // Each room option of a matched condition is reset to 0 and gets 1 only if
                        // its id is in values; values is flattened, so an id matches whichever key
                        // it came with. Options of conditions that are not in keys keep their
                        // isDefault.
                        for (roomOption in oldRoomOptions) {
                            roomOption.isDefault = 0
                            if (values.contains(roomOption.id)) {
                                roomOption.isDefault = 1
                            }
                        }
                    }
                }
            }

            // Clicking the topic header runs ChooseRoomClickListener.
            requireView().findViewById<QMUIRoundRelativeLayout>(R.id.rlTopicInfo).onSingleClick(action = ChooseRoomClickListener(this))
            requireView().findViewById<RecyclerView>(R.id.rvOptionals).run {
                isNestedScrollingEnabled = false
                removeItemDecoration(itemDecoration)
                addItemDecoration(itemDecoration)
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                // A new adapter is built on every bind, so selections made in the old adapter are
                // dropped, apart from those restored through isDefault.
                val adapter = ConditionAdapter(topicInfo.conditions!!, adapterType, gameId).apply {

                    // All three callbacks point back at this fragment, so they see its current
                    // optionFilter and selectionListener.
                    clickAction = OptionClickHandler(this, RoomOptionFilter(this@RoomOptionalsFragment))
                    onSelectionChanged = RoomOptionsSelectedCallback(this@RoomOptionalsFragment)
                    onLinkClick = TextChangeCallback(this@RoomOptionalsFragment)
                }
                this.adapter = adapter
            }
        }
    }

    companion object Factory {
        /**
         * Every value goes into the arguments bundle, so it survives when the fragment is
         * recreated; the empty defaultSelectedOptions means no preset choices.
         */
        fun newInstance(topicId: String, adapterType: Int, isShowTopicInfo: Boolean = true, paddingBottom: Int = 0, paddingTop: Int = 0, defaultSelectedOptions: String = ""): RoomOptionalsFragment {
            return RoomOptionalsFragment().apply {
                arguments = bundleOf(
                        "topic_id" to topicId,
                        "is_show_topic_info" to isShowTopicInfo,
                        "optionals_adapter_type" to adapterType,
                        "FRAGMENT_PADDING_BOTTOM" to paddingBottom,
                        "FRAGMENT_PADDING_TOP" to paddingTop,
                        "EXTRA_DEFAULT_SELECTED_OPTIONS" to defaultSelectedOptions)
            }
        }
    }
}
