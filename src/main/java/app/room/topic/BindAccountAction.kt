package app.room.topic

import app.chatroom.ui.BindGameAccountDialog
import com.netease.gamechat.model.RoomInfo
import unnamed.SentinelAction

class BindAccountAction(private val info: RoomInfo, private val owner: RoomEnterObserver): (() -> Unit) {

    override fun invoke() {
        // Opens the bind dialog for this room's topic, passing SentinelAction's two values as
        // its callbacks.
        val d = BindGameAccountDialog.newInstance(info.room.topicId, SentinelAction.first, SentinelAction.second)
        d.show(owner.fragment.activity.supportFragmentManager, "bindGameAccountDialog")
    }
}
