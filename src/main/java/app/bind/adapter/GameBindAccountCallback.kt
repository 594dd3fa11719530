/*
 * Opens a BindGameAccountDialog for the clicked entry's game code, with an empty first argument
 * and two no-op callbacks. The Int position argument is ignored.
 */
package app.bind.adapter

import app.chatroom.ui.BindGameAccountDialog
import com.netease.gamechat.model.GameBindInfo

class GameBindAccountCallback(
    private val fragment: UserProfileFragment
) : (GameBindInfo, Int) -> Unit {
    override fun invoke(gameBindInfo: GameBindInfo, int: Int) {
        BindGameAccountDialog.newInstance(
            "",
            {},
            {},
            gameBindInfo.gameCode
        ).show(fragment.childFragmentManager, "BindGameAccountDialog")
        return
    }
}
