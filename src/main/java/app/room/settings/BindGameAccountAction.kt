/*
 * Shows the game-account binding dialog for this room's topic on the owner activity's fragment
 * manager, under a fixed tag, each time it is invoked.
 */
package app.room.settings

import app.chatroom.ui.BindGameAccountDialog
import com.netease.gamechat.model.RoomInfo

class BindGameAccountAction(private val roomInfo: RoomInfo, private val owner: RoomJoinObserver) :
    () -> Unit {
    override fun invoke() {
        // Opens account binding for this room's topic; both callbacks do nothing.
        BindGameAccountDialog.newInstance(
            roomInfo.room.topicId,
            bindFinishCallback = {},
            dismissCallback = {}
        ).show(
            owner.activity.supportFragmentManager,
            "bindGameAccountDialog"
        )
    }
}
