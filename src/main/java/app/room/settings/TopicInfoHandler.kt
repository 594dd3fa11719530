/*
 * Shows room settings for the given topic and always reports the event as handled.
 */
package app.room.settings

import com.netease.gamechat.model.TopicInfo

class TopicInfoHandler(private val handler: RoomSettingDialog) : (TopicInfo) -> Boolean {
    override fun invoke(topicInfo: TopicInfo): Boolean {
        handler.showRoomSettings(topicInfo)
        return true
    }
}
