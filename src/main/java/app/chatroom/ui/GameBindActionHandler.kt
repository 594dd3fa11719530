/*
 * Opens an action sheet for a bound game on a user card. A delete item is always shown, and a
 * modify item comes first when isEditable is 1. The click handler receives that same editable flag
 * along with the game and its list position.
 */
package app.chatroom.ui

import android.os.Bundle
import com.netease.gamechat.R
import com.netease.gamechat.model.GameBindInfo
import app.room.widget.ActionSheetDialog
import app.room.widget.ActionSheetItem

class GameBindActionHandler(
    private val fragment: UserCardDialog
) : (GameBindInfo, Int) -> Unit {
    override fun invoke(gameInfo: GameBindInfo, gamePosition: Int) {
        val dialog = ActionSheetDialog().apply {
            itemClickCallback =
                    GameBindClickHandler(fragment, gameInfo.isEditable == 1, gameInfo, gamePosition)
            val list = mutableListOf(
                ActionSheetItem(fragment.getString(R.string.delete), true)
            )
            if (gameInfo.isEditable == 1) {
                // Inserting at 0 puts modify above delete, so delete is item 1 for editable games
                // and item 0 otherwise.
                list.add(0, ActionSheetItem(fragment.getString(R.string.modify_game_bind_info), false))
            }
            arguments = Bundle().apply { putParcelableArrayList("items", ArrayList(list)) }
            onConfirm = null
        }
        dialog.show(fragment.childFragmentManager, "actionSheet")
    }
}
