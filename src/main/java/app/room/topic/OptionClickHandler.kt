/*
 * Wraps an option click callback so that its boolean verdict also updates state. An accepted click
 * is passed to ConditionAdapter.applySelection. A rejected click removes the option from the
 * RequirementOptionAdapter of the condition holder matching option.conditionId.
 */
package app.room.topic

import android.view.View
import com.netease.gamechat.model.RoomOption

class OptionClickHandler(
    private val holder: ConditionAdapter,
    private val clickHandler: ((View, RoomOption, Boolean) -> Boolean)
) : (View, RoomOption, Boolean) -> Boolean {
    override fun invoke(view: View, option: RoomOption, willSelect: Boolean): Boolean {
        val canClick = clickHandler.invoke(view, option, willSelect)
        if (canClick) {
            holder.applySelection(option, willSelect)
        } else {
            // Options with a null id, or without a matching holder, are left as they are.
            option.id?.let { id ->
                holder.holders.find { it.getConditionKey() == option.conditionId }
                    ?.let { holder ->
                        (holder.optionList.adapter as RequirementOptionAdapter)
                            .deselectOption(id)
                    }
            }
        }
        return canClick
    }
}
