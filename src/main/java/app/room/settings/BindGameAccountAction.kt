package app.room.settings

import com.netease.gamechat.model.RoomInfo

class BindGameAccountAction(private val roomInfo: RoomInfo, private val owner: RoomJoinObserver) :
    () -> Unit {
    override fun invoke() {
        // Opens account binding for this room's game code; both prompt callbacks do nothing.
        BindGameAccountDialog.newInstance(
            roomInfo.room.gameCode,
            displayPromptListener = {},
            dismissPromptListener = {}
        ).show(
            owner.activity.supportFragmentManager,
            "bindGameAccountDialog"
        )
    }
}
