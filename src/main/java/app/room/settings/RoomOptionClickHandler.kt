/*
 * Wraps an option-selection callback. When the callback accepts the choice, the adapter records
 * the selection. Otherwise the row whose condition key matches the option's condition deselects
 * that option, so the list reverts.
 */
package app.room.settings

import android.view.View
import app.room.topic.RequirementOptionAdapter
import com.netease.gamechat.model.RoomOption

class RoomOptionClickHandler(
    private val adapter: RoomSettingConditionAdapter,
    private val onSelect: (View, RoomOption, Boolean) -> Boolean
) : (View, RoomOption, Boolean) -> Boolean {
    override fun invoke(view: View, roomOption: RoomOption, selected: Boolean): Boolean {
        val listener = onSelect
        val success = listener(view, roomOption, selected)
        if (success) {
            adapter.applySelection(roomOption, selected)
        } else {
            // Options without an id, or with no matching row, are left unchanged.
            roomOption.id?.also { desId ->
                adapter.holders.firstOrNull { holder ->
                    holder.conditionKey == roomOption.conditionId
                }?.let { holder ->
                    (holder.optionList.adapter as RequirementOptionAdapter).deselectOption(desId)
                }
            }
        }
        // The callback's verdict is passed back to the caller.
        return success
    }
}
