/*
 * Reacts only to a successful topic lookup that carries data. It sends an invite message for the
 * held room's id and that topic through ChatActivity. Loading results, errors and a success
 * without data do nothing.
 */
package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.message.ChatActivity

class RoomOpenObserver(
    private val roomDetail: RoomDetail,
    private val host: ChatActivity
) : Observer<Resource<TopicInfo>> {

    override fun onChanged(result: Resource<TopicInfo>) {
        if (result.status == Status.SUCCESS) {
            val topic = result.data
            if (topic != null) {
                ChatActivity.Companion.sendInviteMessage(
                    host,
                    roomDetail.roomId,
                    topic
                )
            }
        }
    }
}
