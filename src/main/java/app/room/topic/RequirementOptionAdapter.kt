/*
 * Shows a topic condition's options as round toggle buttons and keeps the selection state behind
 * them. Selection starts from options flagged isDefault == 1, and disabled and linked ids come
 * from the constructor lists. The selectOptions, setLinkedIds, resetOptions and deselectOption
 * methods replace that state from outside and redraw the whole list. A click first asks
 * onOptionClick, which may veto it. It then applies single-select, toggle, linked-exclusion or
 * range rules, redraws, and fires onSelectionChanged.
 */
package app.room.topic

import com.netease.gamechat.api.onSingleClick
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.FactorOption
import com.netease.gamechat.model.RoomOption
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import app.common.util.AppLogger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class RequirementOptionAdapter(
    private val originOptions: List<RoomOption>,
    conditionTypeName: String,
    private val selectMode: Int,
    initDisableOptions: MutableList<FactorOption>?,
    initLinkOptions: MutableList<FactorOption>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds option objects from originOptions, compared with contains and indexOf, so entries must
     * come from that list to match.
     */
    val selectedOptions = mutableListOf<RoomOption>()
    val disableOptionIds = mutableSetOf<String>()
    val linkOptionIds = mutableSetOf<String>()

    var onOptionClick: ((View, RoomOption, Boolean) -> Boolean)? = null
    var onSelectionChanged: (() -> Unit)? = null

    /**
     * ColorStateList uses the first state row that matches: disabled gives black, selected gives
     * white, and unselected gives black.
     */
    private var checkedState = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_selected),
        intArrayOf(-android.R.attr.state_selected)
    )

    private var checkedColor = intArrayOf(
        Color.BLACK,Color.WHITE, Color.BLACK
    )

    init {
        AppLogger.debug("SelectableOptionIds ${originOptions}")
        selectedOptions.addAll(originOptions.filter { it.isDefault == 1 })
        initDisableOptions?.forEach { disableOptionIds.add(it.optionId) }
        initLinkOptions?.forEach { linkOptionIds.add(it.optionId) }
    }

    /**
     * Options with null or blank ids are skipped, and duplicates collapse into the set.
     */
    fun getSelectedIds(): Set<String> =
        selectedOptions.filter { !it.id.isNullOrBlank() }.map { it.id!! }.toSet()

    fun deselectOption(optionId: String) {
        selectedOptions.find { it.id == optionId }?.let {
            selectedOptions.remove(it)
            notifyDataSetChanged()
        }
    }

    /**
     * The result keeps originOptions order. Ids that match no original option are dropped.
     */
    fun selectOptions(options: List<FactorOption>) {
        selectedOptions.clear()
        selectedOptions.addAll(originOptions.filter { options.map { it -> it.optionId }.contains(it.id) })
        notifyDataSetChanged()
    }

    fun setLinkedIds(options: List<FactorOption>) {
        linkOptionIds.clear()
        linkOptionIds.addAll(options.map { it.optionId })
        notifyDataSetChanged()
    }

    /**
     * Clears the selection and the linked ids, and makes exactly the given ids disabled.
     */
    fun resetOptions(options: List<FactorOption>) {
        AppLogger.debug("NotSelectableOptionIds $disableOptionIds")
        selectedOptions.clear()
        disableOptionIds.clear()
        linkOptionIds.clear()
        disableOptionIds.addAll(options.map { it.optionId })
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = originOptions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = originOptions[position]
        val colorStateList = ColorStateList(checkedState, checkedColor)

        (holder as OptionViewHolder).getCheckView().let {
            val isAlreadySelect = selectedOptions.contains(option)
            val disable = disableOptionIds.contains(option.id)
            it.text = option.displayName

            // A disabled option is drawn as unselected with a fixed grey-style color, even if it
            // is still in selectedOptions.
            if (disable) {
                it.isSelected = false
                it.setTextColor(Color.parseColor("#4D000000"))
            } else {
                it.setTextColor(colorStateList)
                it.isSelected = isAlreadySelect
            }
        }

        holder.itemView.onSingleClick {
            val willSelect = !selectedOptions.contains(option)
            // The callback runs before the disabled check, so it also sees clicks on disabled
            // options. A missing callback counts as allowing the click.
            val allowSelect = onOptionClick?.invoke(holder.itemView, option, willSelect) != false
            if (!allowSelect || disableOptionIds.contains(option.id)) return@onSingleClick
            // Clicking a selected option while several are selected keeps only that option.
            // Clicking the sole selected option empties the selection.
            if (selectedOptions.contains(option)) {
                if (selectedOptions.size > 1) {
                    selectedOptions.clear()
                    selectedOptions.add(option)
                } else {
                    selectedOptions.remove(option)
                }
            } else {
                if (selectMode == 1) {
                    selectedOptions.clear()
                    selectedOptions.add(option)
                }else {
                    selectedOptions.add(option)
                    // linked options exclude each other
                    if (linkOptionIds.isNotEmpty() && linkOptionIds.contains(option.id)) {
                        linkOptionIds.filter { it != option.id }.forEach {
                            selectedOptions.find { op -> op.id == it }?.let {
                                selectedOptions.remove(it)
                            }
                        }
                    }

                    // Range rule for multi-select. If one option is at position 2 and the user
                    // clicks position 5, the size is 2, so positions 2 through 5 are all selected.
                    // With those four selected, clicking position 7 gives size 5, and the
                    // selection restarts as just 7.
                    val index = selectedOptions.size
                    if (index > 1) {
                        val lastIndex = originOptions.indexOf(selectedOptions.get(index - 2))
                        if (index == 2 && abs(lastIndex - position) >= 1) {
                            // select the whole range between the first selected option and this one
                            val startIndex =  originOptions.indexOf(selectedOptions.get(0))
                            val start = min(position, startIndex)
                            val end = max(position, startIndex)
                            selectedOptions.clear()
                            (start..end).forEach {
                                selectedOptions.add(originOptions.get(it))
                            }
                        } else if (abs(lastIndex - position) >= 1) {
                            selectedOptions.clear()
                            selectedOptions.add(option)
                        }
                    }
                }
            }
            notifyDataSetChanged()
            onSelectionChanged?.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_requirement_option, parent, false)
        return OptionViewHolder(view)
    }

    /**
     * Exposes only the round button that onBindViewHolder styles.
     */
    class OptionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val button: QMUIRoundButton = root.findViewById(R.id.btnOption)
        fun getCheckView() = button
    }
}
