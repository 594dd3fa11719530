/*
 * Dismisses the user card dialog, then opens the bind-or-modify game screen for the result's game
 * code, using request code 1001.
 */
package app.chatroom.ui

import com.netease.gamechat.model.GameBindInfo
import com.netease.gamechat.ui.my.BindOrModifyGameActivity

class BindGameResultListener(private val host: UserCardDialog) : Function2<GameBindInfo, Int, Unit> {
    override fun invoke(gameBindInfo: GameBindInfo, i: Int) {
        val gameCode = gameBindInfo.gameCode
        host.dismiss()
        BindOrModifyGameActivity.open(
            host, 1001, gameCode, requestCode = 1001
        )
    }
}
