/*
 * Adapts the panel's optionFilter to a signature that also takes a view, and ignores that view.
 * With no filter set, it returns true for every option.
 */
package app.room.topic

import android.view.View
import com.netease.gamechat.model.RoomOption

class RoomOptionFilter(private val panel: RoomOptionalsFragment) :
    (View, RoomOption, Boolean) -> Boolean {
    override fun invoke(v: View, option: RoomOption, optionSelected: Boolean): Boolean {
        return panel.optionFilter?.invoke(option, optionSelected) ?: true
    }
}
