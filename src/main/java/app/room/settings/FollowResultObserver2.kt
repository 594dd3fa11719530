/*
 * Reacts to the result of a follow request made from SearchActivity for one user at one result
 * row. It dismisses the loading dialog first, whatever the status. On success it posts event 2
 * through EventBus, updates the user's cached status and chat-room mute entry, sets RESULT_OK,
 * updates friendType and refreshes that row with a success toast. On error it shows the message if
 * there is one.
 */
package app.room.settings

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.ui.ChatRoomManager
import app.model.Resource
import app.model.Status
import app.util.text.StringHelper
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.message.SearchActivity
import org.greenrobot.eventbus.EventBus

class FollowResultObserver2<T>(private val activity: SearchActivity, private val user: UserInfo, private val position: Int)
    : Observer<Any?> {

    override fun onChanged(resource: Any?) {
        // The cast throws ClassCastException if anything other than a Resource is delivered.
        resource as Resource<*>
        activity.dismissLoadingDialog()
        when (resource.status) {
            Status.SUCCESS -> {
                StringHelper.postEvent(2, null, EventBus.getDefault())

                UserInfoCache.updateStatus(user.accId)
                ChatRoomManager.updateMemberMute(user.id, true)

                activity.setResult(Activity.RESULT_OK)

                // The shared UserInfo is changed in place before notifyItemChanged, so the rebound
                // row reads the new friendType: a follower becomes mutual (3), anyone else
                // followed (2).
                user.friendType = if (user.friendType == 1) 3 else 2
                activity.findViewById<RecyclerView>(R.id.rvSearchResultList).adapter?.notifyItemChanged(position)
                activity.showSuccessToast(
                    activity.getString(R.string.follow_success)
                )
            }
            Status.ERROR -> {
                // A null message shows no toast.
                resource.message?.let { activity.showFailToast(it) }
            }
            else -> {
            }
        }
    }
}
