/*
 * Asks the fragment's onOptionSelected about an option change. With no handler set, it returns
 * true.
 */
package app.room.topic

import com.netease.gamechat.model.RoomOption

class RoomOptionPredicate(private val fragment: ChooseRoomOptionsFragment) :
    (RoomOption, Boolean) -> Boolean {
    override fun invoke(option: RoomOption, optionSelected: Boolean): Boolean {
        return fragment.onOptionSelected?.invoke(option, optionSelected) ?: true
    }
}
