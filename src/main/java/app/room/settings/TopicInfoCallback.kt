/*
 * Opens room settings for the given topic on the owner's dialog.
 */
package app.room.settings

import com.netease.gamechat.model.TopicInfo

class TopicInfoCallback(private val owner: RetryResultObserver) : (TopicInfo) -> Unit {
    override fun invoke(it: TopicInfo) {
        owner.dialog.showRoomSettings(it)
    }

}
