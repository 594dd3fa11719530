/*
 * Shows a bottom sheet of room filter conditions for one topic, preselects the options saved for
 * it, and hands the user's picks to a callback. onActivityCreated sizes the sheet, observes the
 * topic list mapped through TopicNameMapper, marks saved options as default and then builds a
 * ConditionAdapter. It also wires the close, reset and confirm buttons. Confirm sets the confirmed
 * flag before dismissing, so onDismiss logs a cancel event only when the sheet closes some other
 * way.
 */
package app.room.topic

import com.netease.gamechat.api.onSingleClick
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.common.util.AppLogger
import app.model.Status
import app.repository.TopicNameMapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Option
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.analytics.MobclickAgent

class RoomFilterDialog : BaseBottomSheetFragment() {
    /**
     * Called only from confirm, after dismiss, with the adapter's selected options and a map from
     * room option id to display name. If it is null, the picks are dropped.
     */
    var confirmListener: ((List<Option>, HashMap<String, String>) -> Unit)? = null

    /**
     * Assigned in onActivityCreated; reading it before then throws.
     */
    private lateinit var viewModel: TopicViewModel2
    /**
     * Stays null until the topic list first loads successfully, so reset and confirm do nothing
     * before then.
     */
    private var adapter: ConditionAdapter? = null

    private val itemDecoration = SpaceItemDecoration()

    // Set by confirm, so the dismiss that follows is not reported as a cancel.
    private var confirmed = false

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_room_filter, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(TopicViewModel2::class.java)

        val layoutParams = view?.layoutParams
        // Height is the screen height minus 50dp minus the status bar. For example, a 2000px
        // screen at 3x density with an 80px status bar gives 2000 - 150 - 80 = 1770px.
        layoutParams?.height = (ApiService.getScreenHeight(requireView().context) - ApiService.dp2px(requireView().context, 50)) - ApiService.getStatusBarHeight(requireView().context)
        view?.layoutParams = layoutParams
        val bottomSheetBehavior = BottomSheetBehavior.from(requireView().parent as View)
        // Peek height is the full display height, so the sheet opens fully instead of stopping
        // partway.
        bottomSheetBehavior.peekHeight = requireActivity().resources.displayMetrics.heightPixels

        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)

        val close = requireView().findViewById<ImageView>(R.id.close)
        close.onSingleClick { dismiss() }

        // Topic id from arguments
        val topicId = arguments?.getString("topic_id") ?: ""

        // Load the room filter options
        requireView().findViewById<RecyclerView>(R.id.conditionList).removeItemDecoration(itemDecoration)
        // Removing the shared decoration before adding it keeps it from being attached twice,
        // which would double the offsets.
        requireView().findViewById<RecyclerView>(R.id.conditionList).addItemDecoration(itemDecoration)
        // Every emission is handled, and non-success states are ignored, so the list keeps
        // whatever it last showed.
        Transformations.map(viewModel.topicRepository.loadTopicList(false), TopicNameMapper(topicId)).observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> resource.data?.let { list ->
                    viewModel.topicRepository.getOptions(topicId)?.forEach { option ->
                        list.forEach { condition ->
                            if (condition.id == option.key) {
                                // For a saved entry whose key equals a condition id, each room
                                // option whose id is in the saved value gets isDefault = 1. For
                                // example, saved "c1" -> ["r2"] marks only r2 under condition c1.
                                condition.filterRoomOptions.forEach {
                                    if (option.value.contains(it.id)) {
                                        it.isDefault = 1
                                    }
                                }
                            }
                        }
                    }
                    // Each successful load builds a new adapter, so reset and confirm always act
                    // on the latest list.
                    adapter = ConditionAdapter(list, 3, null)
                    requireView().findViewById<RecyclerView>(R.id.conditionList).adapter = adapter
                    requireView().findViewById<RecyclerView>(R.id.conditionList).layoutManager = LinearLayoutManager(requireActivity())
                }
                else -> {}
            }
        })

        requireView().findViewById<QMUIRoundButton>(R.id.reset).onSingleClick {
            adapter?.let {adapter ->
                adapter.holders.forEach { holder ->
                    holder.clearSelection()
                }
                // After every holder is cleared, the listener is told once that the selection is
                // empty.
                adapter.onSelectionChanged?.invoke(emptyList(), false)
            }
        }
        requireView().findViewById<QMUIRoundButton>(R.id.confirm).onSingleClick {
            val context = requireContext()
            AppLogger.info("[report event] eventId filter_confirm_click params null")
            MobclickAgent.onEvent(context, "filter_confirm_click")
            adapter?.let {adapter ->
                confirmed = true
                dismiss()
                // Room options with a null id are left out of the map, and a repeated id keeps the
                // last display name put.
                confirmListener?.invoke(adapter.getSelectedOptions(), hashMapOf<String, String>().apply {
                    adapter.getSelectedRoomOptions().forEach {
                        it.id?.let { id -> put(id, it.displayName) }
                    }
                })
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (confirmed) return
        val context = requireContext()
        AppLogger.info("[report event] eventId filter_cancel_click params null")
        MobclickAgent.onEvent(context, "filter_cancel_click")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the same style that getTheme returns.
        return BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }


    private class SpaceItemDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The first condition gets a 10dp top gap and every later one gets 20dp.
            if (parent.getChildAdapterPosition(view) == 0) {  // first item
                outRect.top = ApiService.dp2px(parent.context, 10)
            } else {
                outRect.top = ApiService.dp2px(parent.context, 20)
            }
        }
    }
}
