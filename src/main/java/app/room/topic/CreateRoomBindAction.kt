package app.room.topic

import app.chatroom.ui.BindGameAccountDialog
import com.netease.gamechat.ui.hall.CreateRoomActivity

class CreateRoomBindAction(val activity: CreateRoomActivity): (() -> Unit) {

    override fun invoke() {


        // Does nothing when no topic is selected or the topic has no gameCode. No room exists yet,
        // so the first argument is empty.
        activity.mActivityViewModel.topicInfo?.apply {
            val code = gameCode
            if (code != null) {
                val dialog = BindGameAccountDialog.newInstance("", ShowRoomOptionsAction(this@CreateRoomBindAction), EmptyAction, code)
                dialog.show(activity.supportFragmentManager, "BindGameAccountDialog")
            }
        }
    }
}
