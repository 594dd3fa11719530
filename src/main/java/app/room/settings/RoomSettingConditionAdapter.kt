/*
 * Shows one row per room-setting condition, and each row holds a three-column grid of options
 * driven by its own RequirementOptionAdapter. Binding a row first caches the reject and mutex
 * lists declared by default options, keyed by the condition they target, and passes the entries
 * cached for that row to its child adapter. A click in any grid goes through clickAction into
 * applySelection, which resets, auto-selects, links or clears the grids of other rows.
 * selectedOptions, options and isComplete are recomputed from the holders that are bound right
 * now, and each change is reported through onChange.
 */
package app.room.settings

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.room.topic.RequirementOptionAdapter
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FactorOption
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomOption
import com.netease.gamechat.model.RoomSettingCondition

class RoomSettingConditionAdapter(val conditions: List<RoomSettingCondition>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the per-row selections from options and the result of isComplete; it is called
     * after each click, from each row's finish callback, and during binding once every condition
     * has a selection.
     */
    var onChange: ((List<Option>, Boolean) -> Unit)? = null
    /**
     * Holds only the holders bound right now: they are added in onBindViewHolder and removed in
     * onViewRecycled, so rows that are not bound are skipped by every lookup and add nothing to
     * selectedOptions or options.
     */
    val holders = mutableSetOf<ConditionHolder>()

    // 缓存条件ID到默认选项的拒绝选项(FactorOption)列表的映射
    val factorOptions = HashMap<String, MutableList<FactorOption>>()

    // 缓存条件ID到默认选项的互斥选项列表的映射
    val linkedOptions = HashMap<String, List<FactorOption>>()

    // 存储已选中的RoomOption，支持互斥条件重置
    var selected: RoomOption? = null

    /**
     * Always returns true; applySelection reports the current options and completeness through
     * onChange.
     */
    var clickAction: (View, RoomOption, Boolean) -> Boolean = { _, roomOption, isSelected ->
        applySelection(roomOption, isSelected)
        true
    }

    /**
     * Applies a select or deselect to the other conditions (reject, auto-select, mutex), then
     * reports the current options and completeness through onChange.
     */
    fun applySelection(roomOption: RoomOption, isSelected: Boolean) {
        // Only a new selection triggers reject, auto-select and mutex handling; a deselect just
        // clears the rows that option affected.
        if (isSelected) {
            // 互斥性处理：取消先前选中条件的选择
            this.selected?.let { prevSelected ->
                // 先前选中项已不在当前选中列表中时，清除其关联条件
                if (selectedOptions.find { it.id == prevSelected.id } == null) {
                    removeOption(prevSelected)
                }
            }

            // 拒绝条件处理：按条件ID分组（去重）后重置对应条件的选项
            roomOption.extendData?.onSelect?.rejectOptions?.let { options ->
                val grouped = LinkedHashMap<String, MutableList<FactorOption>>()
                options.forEach { option ->
                    val list = grouped.getOrPut(option.conditionId) { mutableListOf() }
                    if (!list.contains(option)) {
                        list.add(option)
                    }
                }
                // Each target row gets one resetOptions call with all of its entries, and a target
                // whose row is not bound is skipped.
                grouped.forEach { (conditionId, groupOptions) ->
                    holders.find { it.conditionKey == conditionId }?.let { holder ->
                        (holder.optionList.adapter as RequirementOptionAdapter)
                            .resetOptions(groupOptions)
                    }
                }
            }

            // 自动选择条件处理
            roomOption.extendData?.onSelect?.autoSelectOptions?.let { options ->
                val conditionId = options[0].conditionId
                // The first entry's conditionId picks the single row that receives the whole list.
                holders.find { it.conditionKey == conditionId }?.let { holder ->
                    (holder.optionList.adapter as RequirementOptionAdapter).selectOptions(options)
                }
            }

            // 互斥条件处理
            roomOption.extendData?.onSelect?.mutexOptions?.let { options ->
                val conditionId = options[0].conditionId
                // The same rule as auto-select applies: the first entry picks the row, and that
                // row gets setLinkedIds with all entries.
                holders.find { it.conditionKey == conditionId }?.let { holder ->
                    (holder.optionList.adapter as RequirementOptionAdapter).setLinkedIds(options)
                }
            }

            // This option is remembered so that a later selection can undo its effects once it is
            // no longer selected in any row.
            this.selected = roomOption
        } else {
            removeOption(roomOption)
        }
        // The state is reported in both branches, after the other rows have been changed.
        onChange?.invoke(options, isComplete())
    }

    // 清除该选项关联条件的选择
    fun removeOption(roomOption: RoomOption) {
        // 清除关联条件
        roomOption.extendData?.onSelect?.rejectOptions?.let { rejects ->
            rejects[0].conditionId.let { id ->
                holders.find { it.conditionKey == id }?.clearSelection()
            }
        }

        // Whole rows are cleared, not just the listed entries, and only the first entry's
        // conditionId is used to find the row.
        roomOption.extendData?.onSelect?.autoSelectOptions?.let { autoSelectOptions ->
            val id = autoSelectOptions[0].conditionId
            holders.find { it.conditionKey == id }?.clearSelection()
        }

        roomOption.extendData?.onSelect?.mutexOptions?.let { mutexs ->
            mutexs[0].conditionId.let { id ->
                holders.find { it.conditionKey == id }?.clearSelection()
            }
        }
    }

    /**
     * The result is complete when every condition has a non-empty selection, or else when each
     * condition with matchRelationShip 1 has a selected option. Example: A and B have
     * matchRelationShip 1 and C does not; selecting in A and B gives options.size 2 against 3, so
     * the second check runs and returns true, while selecting only in A and C returns false.
     */
    fun isComplete(): Boolean {
        if (conditions.size == options.size) {
            return true
        }
            // 检查每个matchRelationShip为1的条件是否至少有一个被选中的选项
        val selected = selectedOptions
            return conditions.filter { it.matchRelationShip == 1 }
                .all { condition ->
                    selected.any { it.conditionId == condition.id }
                }
    }

    override fun getItemCount(): Int = conditions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val condition = conditions[position]
        // Only options with isDefault 1 contribute, and their reject entries are filed under the
        // condition they point at, so the target row gets them when it is bound.
        condition.options.forEach {
            if (it.isDefault == 1) {
                it.extendData?.onSelect?.rejectOptions?.let { opts ->
                    opts.forEach {
                        val existOptions = factorOptions[it.conditionId] ?: mutableListOf<FactorOption>().apply {
                            factorOptions[it.conditionId] = this
                        }
                        if (!existOptions.contains(it)) {
                            existOptions.add(it)
                        }
                    }
                }
            }
        }
        // For mutex lists the key is the first entry's conditionId, and a later list for the same
        // key replaces the earlier one.
        condition.options.forEach {
            if (it.isDefault == 1) {
                it.extendData?.onSelect?.mutexOptions?.let { ops ->
                    linkedOptions[ops[0].conditionId] = ops
                }
            }
        }
        (holder as? ConditionHolder)?.let { ch ->
            holders.add(ch)
            val onOptionClickInvoke = clickAction
            // This lambda reads the adapter-level options, because the local options below shadows
            // that name only after this point.
            val changeInvoke: () -> Unit = {
                onChange?.invoke(options, isComplete())
            }
            // These are the entries cached under this row's own id, or null when nothing targets
            // it; the mutex list is copied into a new mutable list for the child adapter.
            val options = factorOptions[condition.id]
            val linkedIds = linkedOptions[condition.id]
            ch.bind(condition, onOptionClickInvoke, changeInvoke, options, linkedIds?.toMutableList())
        }
        // The adapter-level options counts bound rows that have a selection; when that count
        // equals the number of conditions, binding reports the state without a click.
        if (conditions.size == options.size) {
            onChange?.invoke(options, isComplete())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConditionHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_room_optionals, parent, false)
        )
    }

    /**
     * Dropping the holder keeps lookups away from a row that may later be bound to another
     * condition.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? ConditionHolder)?.let { holders.remove(it) }
    }

    class ConditionHolder(root: View) : RecyclerView.ViewHolder(root) {
        val optionList: RecyclerView = root.findViewById(R.id.rvOptionals)
        val nameView: TextView = root.findViewById(R.id.tvOptionName)
        /**
         * This is set by bind, so conditionKey and selectionPair throw if they are read before the
         * first bind.
         */
        lateinit var mCondition: RoomSettingCondition
        val spacing = SpacingDecoration()

        val conditionKey get() = mCondition.id
        /**
         * Pairs the row's condition id with the ids selected in its grid; the adapter-level
         * options turns each pair into an Option.
         */
        val selectionPair
            get() = Pair(
                mCondition.id,
                (optionList.adapter as RequirementOptionAdapter).getSelectedIds().toList()
            )

        fun bind(
            condition: RoomSettingCondition,
            clickAction: Function3<View, RoomOption, Boolean, Boolean>,
            finishAction: Function0<Unit>,
            options: MutableList<FactorOption>?,
            linkedIds: MutableList<FactorOption>?
        ) {
            this.mCondition = condition
            nameView.text = condition.displayName
            optionList.layoutManager = GridLayoutManager(optionList.context, 3)
            // Removing the decoration before adding it keeps a reused holder from stacking it
            // twice; removeItemDecoration returns Unit, so apply only orders the calls.
            optionList.removeItemDecoration(spacing).apply {
                optionList.addItemDecoration(spacing)
            }
            // A new child adapter is built on every bind from this condition's options and the
            // cached reject and mutex entries.
            val adapter = RequirementOptionAdapter(
                condition.options, condition.typeName,
                condition.matchRelationShip, options, linkedIds
            ).also {
                it.onOptionClick = OptionFilterFunction(clickAction, finishAction)
                it.onSelectionChanged = InvokeAction(clickAction, finishAction)
            }
            optionList.adapter = adapter
        }

        /**
         * Empties the linked, disabled and selected ids of the child adapter and redraws the whole
         * grid, while the condition stays bound.
         */
        fun clearSelection() {
            (optionList.adapter as RequirementOptionAdapter).apply {
                linkOptionIds.clear()
                disableOptionIds.clear()
                this.selectedOptions.clear()
                notifyDataSetChanged()
            }
        }

        class SpacingDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {

                val position = parent.getChildAdapterPosition(view)
                // This matches the three-column grid: position 4 is in column 1 and gets an 8dp
                // left gap, while position 3 starts a row and gets none; every item gets an 8dp
                // top gap.
                if (position % 3 != 0) {
                    outRect.left = ApiService.dp2px(parent.context, 8)
                }
                outRect.top = ApiService.dp2px(parent.context, 8)
            }
        }
    }

    val selectedOptions: List<RoomOption>
        get() {
            // Joins each bound row's selections in the order the holders were added.
            val result = mutableListOf<RoomOption>()
            holders.forEach {
                result.addAll((it.optionList.adapter as RequirementOptionAdapter).selectedOptions)
            }
            return result
        }

    /**
     * Gives one Option per bound row with at least one selected id; empty rows are dropped, so the
     * size counts rows that have a selection.
     */
    val options: List<Option> get() = holders
        .map { it.selectionPair }
        .filter { it.second.isNotEmpty() }
        .map { Option(it.first, it.second) }


}
