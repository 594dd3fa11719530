package app.room.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.RoomOption

/**
 * The same rule as the topic options filter of the settings fragment: an option that needs a game
 * account asks for binding instead of being selected; another clears the conditions it lists.
 * Deselection is always allowed.
 */
class RoomOptionSelectHandler(private val owner: RoomSettingFragment) : (View, RoomOption, Boolean) -> Boolean {
    override fun invoke(view: View, option: RoomOption, selected: Boolean): Boolean {
        if (selected) {
            option.extendData?.onSelect?.let {
                if (it.notifyGameAccount == 1) {
                    owner.showBindGameAccountDialog()
                    return false
                }
                val adapter = owner.requireView().findViewById<RecyclerView>(R.id.rvSelectedOptions).adapter as? RoomSettingConditionAdapter
                it.resetCondition?.forEach { conditionId ->
                    adapter?.holders?.find { holder -> holder.conditionKey == conditionId }?.clearSelection()
                }
            }
        }
        return true
    }
}
