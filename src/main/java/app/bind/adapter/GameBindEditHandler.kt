/*
 * Builds the action sheet for a bound game entry. A warning-style delete item is always present. A
 * modify item is added only when isEditable equals 1. Item clicks go to a GameBindClickHandler,
 * which receives the fragment, the editability flag, the entry and its position.
 */
package app.bind.adapter

import app.room.widget.ActionSheetDialog
import app.room.widget.ActionSheetItem
import app.util.text.StringHelper
import com.netease.gamechat.R
import com.netease.gamechat.model.GameBindInfo

class GameBindEditHandler(
    private val fragment: UserProfileFragment
) : (GameBindInfo, Int) -> Unit {
    override fun invoke(gameBindInfo: GameBindInfo, int: Int) {
        val isEditable = gameBindInfo.isEditable == 1
        val itemArray = arrayListOf(
            ActionSheetItem(
                text = fragment.getString(R.string.delete),
                isWarnItem = true
            )
        )
        // Inserting at index 0 shifts the item order. An editable entry shows modify at 0 and
        // delete at 1, while a non-editable one shows delete at 0.
        if (isEditable) {
            itemArray.add(
                0,
                ActionSheetItem(
                    text = fragment.getString(R.string.modify_game_bind_info),
                    isWarnItem = false
                )
            )
        }
        GameBindClickHandler(fragment, isEditable, gameBindInfo, int).let {
            ActionSheetDialog().apply {
                // The items are stored under the "items" argument key before show is called on the
                // dialog.
                StringHelper.putArgumentList("items", itemArray, this)
                itemClickCallback = it
                show(this@GameBindEditHandler.fragment.childFragmentManager, "EditGameHistoryDialog")
            }
            return
        }
    }
}
