/*
 * Renders each room condition as a titled row that holds a three-column grid of option chips, and
 * the mode decides which option list each row shows. Each bound row's ConditionViewHolder is kept
 * in holders. Selecting or deselecting an option through clickAction runs applySelection, which
 * finds other rows by condition id and rejects, auto-selects, links or clears their options.
 * Default options seen during binding seed selectedFactors and presetFactors, which are passed
 * into the option adapters of rows bound later. After each bind and each selection change,
 * onSelectionChanged receives the selected ids per condition and whether the required conditions
 * are covered.
 */
package app.room.topic

import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Condition
import com.netease.gamechat.model.FactorOption
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomOption

@Suppress("UNCHECKED_CAST")
class ConditionAdapter(
    originConditions: List<Condition>,
    private val mode: Int,
    private val gameId: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The default handler applies the selection and returns true. Each row's option adapter gets
     * this value wrapped at bind time, so a replacement only reaches rows bound after it is set.
     */
    var clickAction: (View, RoomOption, Boolean) -> Boolean = { _, option, s ->
        applySelection(option, s)
        true
    }

    /**
     * Applies an option's select or deselect to the other rows (reject, auto-select, mutex) and
     * reports the selection.
     */
    fun applySelection(option: RoomOption, s: Boolean) {
        // When selecting, the side effects of the previously remembered option are undone only if
        // it is no longer selected in any bound row. If it is still selected, its rejections and
        // links stay in force.
        if (s) {
            selectedOption?.also { pre ->
                if (getSelectedRoomOptions().firstOrNull { pre.id == it.id } == null) {
                    clearOption(pre)
                }
            }
            // Each effect list targets the bound row whose condition id matches. Rows that are not
            // currently bound are not found and are skipped without notice.
            option.extendData?.onSelect?.also { onSelect ->
                onSelect.rejectOptions?.let { options ->
                    // 按条件分组，同一条件下去重
                    val grouped = linkedMapOf<String, MutableList<FactorOption>>()
                    // Example: rejectOptions [a(c1), b(c2), a(c1)] groups to c1 → [a] and c2 →
                    // [b], so c1's row is reset with [a] and c2's row with [b].
                    options.forEach {
                        grouped.getOrPut(it.conditionId) { arrayListOf() }.apply {
                            if (!contains(it)) add(it)
                        }
                    }
                    grouped.forEach { entry ->
                        holders.firstOrNull { h -> h.getConditionKey() == entry.key }?.let { h ->
                            (h.optionList.adapter as RequirementOptionAdapter).resetOptions(entry.value)
                        }
                    }
                }
                // Auto-select and mutex lists are routed only by their first entry's condition id,
                // so every entry goes to that one row.
                onSelect.autoSelectOptions?.let { options ->
                    val key = options[0].conditionId
                    holders.firstOrNull { h -> h.getConditionKey() == key }
                        ?.let { h ->
                            (h.optionList.adapter as RequirementOptionAdapter).selectOptions(options)
                        }
                }
                onSelect.mutexOptions?.let { options ->
                    val key = options[0].conditionId
                    holders.firstOrNull { h -> h.getConditionKey() == key }
                        ?.let { h ->
                            (h.optionList.adapter as RequirementOptionAdapter).setLinkedIds(options)
                        }
                }
            }
            // Kept so that the next selection can undo this option's effects.
            selectedOption = option
        } else {
            // Deselecting clears the rows this option affected as a whole rather than reversing
            // its individual entries.
            clearOption(option)
        }
        onSelectionChanged?.invoke(getSelectedOptions(), isComplete())
    }
    /**
     * Holds only rows that are currently bound: they are added in onBindViewHolder and dropped in
     * onViewRecycled. Selections in recycled rows therefore drop out of getSelectedOptions and
     * isComplete.
     */
    val holders = mutableSetOf<ConditionViewHolder>()
    /**
     * Mode 2 keeps conditions with a non-empty matchRoomPotions, and mode 3 keeps those with a
     * non-empty filterRoomOptions.
     */
    private val conditions: List<Condition> = when (mode) {
        CONDITION_MODE_FILTER -> {
            originConditions.filter { it.matchRoomPotions.isNullOrEmpty().not() }
        }
        CONDITION_MODE_CONDITION -> {
            originConditions.filter { it.filterRoomOptions.isNullOrEmpty().not() }
        }
        else -> originConditions
    }
    private var selectedOption: RoomOption? = null
    /**
     * Maps a condition id to the options collected from default options' reject lists during
     * binding. A row receives its entry when bound, so a row bound before the default that targets
     * it gets nothing.
     */
    private val selectedFactors = hashMapOf<String, MutableList<FactorOption>>()
    /**
     * Maps a condition id to the mutex list of a default option. A later default that targets the
     * same condition replaces the earlier list.
     */
    private val presetFactors = hashMapOf<String, MutableList<FactorOption>>()
    var onLinkClick: ((String) -> Unit)? = null
    var onSelectionChanged: ((List<Option>, Boolean) -> Unit)? = null
    override fun getItemCount() = conditions.size

    /**
     * The result is complete when every condition row has a selection, or else when each condition
     * with matchRelationShip 1 has at least one selected room option. Example: 3 conditions and 2
     * selected rows give true if the only relationship-1 condition is among the selected ones.
     */
    fun isComplete(): Boolean {
        if (conditions.size == getSelectedOptions().size) return true
        val hasSet = getSelectedRoomOptions()
        return conditions.none {
            it.matchRelationShip == 1 && hasSet.firstOrNull { o -> o.conditionId == it.id } == null
        }
    }

    /**
     * Builds one Option per bound row with a non-empty selection, pairing the condition id with
     * its selected ids. Rows with nothing selected are left out.
     */
    fun getSelectedOptions(): List<Option> {
        return holders.filter { it.getSelection().second.isNotEmpty() }.map { it.getSelection() }
            .map { Option(it.first, it.second) }
    }

    fun getSelectedRoomOptions(): List<RoomOption> {
        val list = mutableListOf<RoomOption>()
        holders.forEach {
            list.addAll((it.optionList.adapter as RequirementOptionAdapter).selectedOptions)
        }
        return list
    }

    /**
     * For each effect list, wipes every selection, link and disabled id in the row named by the
     * list's first entry, including choices the user made there.
     */
    private fun clearOption(o: RoomOption) {
        o.extendData?.onSelect?.also { onSelect ->
            onSelect.rejectOptions?.also {
                val key = it[0].conditionId
                holders.firstOrNull { h ->
                    h.getConditionKey() == key
                }?.clearSelection()
            }
            onSelect.autoSelectOptions?.also {
                holders.firstOrNull { h ->
                    h.getConditionKey() == it[0].conditionId
                }?.clearSelection()
            }
            onSelect.mutexOptions?.also {
                holders.firstOrNull { h ->
                    h.getConditionKey() == it[0].conditionId
                }?.clearSelection()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val source = conditions[position]
        val options = when (mode) {
            CONDITION_MODE_FILTER ->
                conditions[position].matchRoomPotions ?: emptyList()
            CONDITION_MODE_CONDITION ->
                conditions[position].filterRoomOptions ?: emptyList()
            else -> conditions[position].createRoomOptions ?: emptyList()
        }
        // Two passes over the default options: reject targets build up without duplicates, while
        // mutex lists overwrite per condition.
        options.filter { it.isDefault == 1 }.forEach {
            it.extendData?.onSelect?.rejectOptions?.forEach { o ->
                selectedFactors.getOrPut(o.conditionId) { arrayListOf() }.apply {
                    if (!contains(o)) add(o)
                }
            }
        }
        options.filter { it.isDefault == 1 }.forEach { option ->
            option.extendData?.onSelect?.let { onSelect ->
                onSelect.mutexOptions?.let {
                    presetFactors[it[0].conditionId] = it.toMutableList()
                }
            }
        }
        (holder as ConditionViewHolder).also { h ->
            holders.add(h)
            // Shared by both wrappers given to the option adapter, so row-level changes are
            // reported with the same data that applySelection reports.
            val changeCallback: () -> Unit = {
                onSelectionChanged?.invoke(
                    getSelectedOptions(),
                    isComplete()
                )
            }
            // Must be set before getConditionKey or getSelection, because both read it.
            h.mCondition = source
            h.nameView.text = source.displayName
            h.rankHintView.also {
                // The bind hint appears only for the rank condition in filter mode, and only when
                // the user has no binding for gameId whose bindStatus is other than 0. With no
                // bindings at all, it shows.
                if (mode == CONDITION_MODE_FILTER && source.typeName == "rank") {
                    val binder =
                        UserSession.gameBindings?.firstOrNull { it.gameCode == gameId }
                            ?.let { it.bindStatus != 0 } ?: false
                    if (binder) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                        it.text = SpannableStringBuilder(it.context.resources.getString(R.string.bind_rank_match_hint)).apply {
                            // The span covers the 11 characters that start at this phrase in the
                            // localized hint text.
                            val start = this.indexOf("ゲームアカウントと連携", 0, false)
                            val color = 0xFF6D4BFF.toInt()
                            setSpan(
                                PaddedClickAction(gameId, onLinkClick, color, color, -1, -1),
                                start,
                                start + 11,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                        // Lets the text view pass taps to the clickable spans in its text.
                        it.movementMethod = LinkMovementMethod.getInstance()
                    }
                } else { it.visibility = View.GONE }
            }

            h.optionList.also { rv ->
                rv.isNestedScrollingEnabled = false
                rv.layoutManager = GridLayoutManager(rv.context, 3)
                // Removing before adding stops a rebound, recycled holder from stacking the same
                // decoration more than once.
                rv.removeItemDecoration(h.decoration)
                rv.addItemDecoration(h.decoration)
                val requirementOptionAdapter = RequirementOptionAdapter(
                    options,
                    source.typeName,
                    when (mode) {
                        CONDITION_MODE_FILTER -> {
                            1
                        }
                        CONDITION_MODE_CONDITION -> {
                            1
                        }
                        else -> source.matchRelationShip
                    }, selectedFactors[source.id],
                    presetFactors[source.id]
                ).apply {
                    // The click predicate and the selection listener both wrap the same
                    // clickAction and change callback.
                    onOptionClick = RoomOptionPredicate2(clickAction, changeCallback)
                    onSelectionChanged = ActionWrapper(clickAction, changeCallback)
                }
                rv.adapter = requirementOptionAdapter
            }
            // Reports after every bind, so the listener also fires as rows scroll into view.
            onSelectionChanged?.invoke(getSelectedOptions(), isComplete())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConditionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_room_optionals,parent,false))
    }
    /**
     * Holds one condition row's views. mCondition ties the row to its condition id so the outer
     * adapter can look it up.
     */
    class ConditionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val optionList = root.findViewById<RecyclerView>(R.id.rvOptionals)!!
        val nameView = root.findViewById<TextView>(R.id.tvOptionName)!!
        val rankHintView = root.findViewById<TextView>(R.id.tvRankHint)!!
        val decoration = SpacingDecoration()
        lateinit var mCondition: Condition

        fun getConditionKey() = mCondition.id
        fun getSelection() =
            (optionList.adapter as RequirementOptionAdapter).getSelectedIds().toList().let {
                Pair(
                    mCondition.id,
                    it
                )
            }

        /**
         * Clears links, disabled ids and selections together, then redraws the whole option grid.
         */
        fun clearSelection() {
            (optionList.adapter as RequirementOptionAdapter).also {
                it.linkOptionIds.clear()
                it.disableOptionIds.clear()
                it.selectedOptions.clear()
                it.notifyDataSetChanged()
            }
        }

        /**
         * Relies on the three-column grid that is set during binding.
         */
        class SpacingDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Example: position 4 gives 4 % 3 = 1, so it gets a left gap of 8 dp. Position 3
                // is in the first column and gets none.
                val pos = parent.getChildAdapterPosition(view)

                // 设置左侧偏移（第一列除外）
                if (pos % 3 != 0) {
                    outRect.left = ApiService.dp2px(parent.context, 8)
                }
                // 设置顶部偏移
                outRect.top = ApiService.dp2px(parent.context, 8)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Dropping the holder here keeps selection lookups and effect routing limited to bound
        // rows.
        holders.remove(holder)
    }


    /**
     * Any mode other than 2 or 3 reads createRoomOptions and uses each condition's own match
     * relationship.
     */
    companion object {

        private const val CONDITION_MODE_FILTER = 2

        private const val CONDITION_MODE_CONDITION = 3

        /*
        * mode说明
        * 2 fitter过滤框 通过matchRoomOptions控制可选项
        * 3 设置房间条件框 通过filterRoomOptions控制可选项
         */
    }
}
