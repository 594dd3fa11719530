/*
 * Handles the result of a follow request made from WatchingFragment for one user at one list row.
 * Any status first dismisses the loading dialog. Success posts event 2 via EventBus, updates the
 * cached status and chat-room mute entry, sets friendType in place and refreshes that row before a
 * success toast. Error shows the message when one is present.
 */
package app.room.settings

import androidx.lifecycle.Observer
import com.netease.gamechat.R
import com.netease.gamechat.model.UserInfo
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.chatroom.ui.ChatRoomManager
import app.model.Resource
import app.model.Status
import app.util.text.StringHelper
import app.jalnolia.UserInfoCache
import org.greenrobot.eventbus.EventBus

class WatchingResultObserver<T>(private val fragment: WatchingFragment, private val user: UserInfo, private val position: Int)
    : Observer<Any?> {
    override fun onChanged(resource: Any?) {
        // The cast throws ClassCastException if the value is not a Resource.
        resource as Resource<*>
        fragment.dismissLoadingDialog()
        when (resource.status) {
            Status.SUCCESS -> {
                StringHelper.postEvent(2, null, EventBus.getDefault())

                UserInfoCache.updateStatus(user.accId)
                ChatRoomManager.updateMemberMute(user.id, true)

                // Unlike the search-screen observer, this sets friendType to 3 whatever its
                // previous value, and it does so before notifyItemChanged so the rebound row reads
                // the new value.
                user.friendType = 3
                fragment.requireView()
                    .findViewById<SwipeRecyclerView>(R.id.rvWatchingList)
                    .adapter?.notifyItemChanged(position)
                fragment.showSucceedToast(fragment.getString(R.string.follow_success))
            }
            Status.ERROR -> {
                resource.message?.let { fragment.showFailToast(it) }
            }
            else -> {
            }
        }
    }
}
