/*
 * Observes room-entry results and drives the loading dialog to match. On success it logs an
 * analytics event chosen by topic type, sends an invite message for the room, and then joins it,
 * observing the join with a RefreshObserver. On error it hides the loading dialog and shows any
 * message as a toast.
 */
package app.room.settings

import analytics.AnalyticsReporter
import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.message.ChatActivity

class RoomEnterObserver<T>(val activity: ChatActivity, val topicInfo: TopicInfo) : Observer<T> {
    override fun onChanged(value: T) {
        // The cast fails at runtime if the value is not a Resource.
        val roomInfoResource = value as Resource<RoomInfo>

        when (roomInfoResource.status) {
            // A success with null data does nothing, so the loading dialog stays shown.
            Status.SUCCESS -> roomInfoResource.data?.also { roomInfo ->
                activity.dismissLoadingDialog()
                // Topic types other than 1 and 2 log no event.
                if (topicInfo.type == 1) {
                    AnalyticsReporter.logEvent2("game_create")
                } else if (topicInfo.type == 2) {
                    AnalyticsReporter.logEvent2("chat_create")
                }

                ChatActivity.sendInviteMessage(activity, roomInfo.room.roomId, topicInfo)

                activity.chatRoomViewModel.joinRoom(roomInfo.room)
                    .observe(activity, RefreshObserver(this))
            }
            Status.ERROR -> {
                activity.dismissLoadingDialog()
                roomInfoResource.message?.also {
                    activity.showToast(it)
                }
            }
            Status.LOADING -> {
                activity.showLoadingDialog()
            }
        }
    }

}
