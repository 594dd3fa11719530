package app.room.settings

import com.netease.gamechat.model.TopicInfo

class TopicInfoCallback2(val holder: TopicObserver<*>) : (TopicInfo) -> Unit {
    override fun invoke(topicInfo: TopicInfo) {
        // This acts only when the topic has a game code and the parent is a RoomSettingDialog.
        // Otherwise it does nothing.
        topicInfo.gameCode?.let { gameCode ->
            val parent = holder.owner.parentFragment
            if (parent is RoomSettingDialog) {
                (parent).showBindGameAccount(gameCode)
            }
        }
    }
}
