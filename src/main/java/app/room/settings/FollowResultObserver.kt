package app.room.settings

import androidx.lifecycle.Observer
import app.chatroom.ui.ChatRoomManager
import app.jalnolia.UserInfoCache
import app.model.Resource
import app.model.Status
import app.util.text.StringHelper
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity
import org.greenrobot.eventbus.EventBus

/**
 * Handles the result of following the chat partner; uid is the partner's user id.
 */
class FollowResultObserver(private val activity: ChatActivity, private val uid: String) :
    Observer<Resource<Any?>> {

    override fun onChanged(resource: Resource<Any?>) {
        when (resource.status) {
            Status.SUCCESS -> {
                StringHelper.postEvent(2, null, EventBus.getDefault())
                // The cached partner turns followed, which hides the follow button.
                UserInfoCache.updateStatus(activity.accId)
                ChatRoomManager.updateMemberMute(uid, true)
                activity.showSuccessToast(activity.getString(R.string.follow_success))
            }
            Status.ERROR -> {
                resource.message?.let { activity.showFailToast(it) }
            }
            else -> {
            }
        }
    }
}
