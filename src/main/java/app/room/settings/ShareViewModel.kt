/*
 * Holds the room id, topic info and share text. Reading shareTxt before it is set throws.
 */
package app.room.settings

import app.base.BaseViewModel
import com.netease.gamechat.model.TopicInfo

class ShareViewModel : BaseViewModel() {
    var roomId: String? = null
    lateinit var shareTxt: String
    var topicInfo: TopicInfo? = null
}
