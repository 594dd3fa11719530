package app.bind.adapter

import androidx.lifecycle.Observer
import app.chatroom.ui.ChatRoomManager
import app.model.Resource
import app.model.Status
import app.support.OutlineSupport
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import org.greenrobot.eventbus.EventBus

class CancelWatchObserver(
    private val holder: WatchStatusLoader
) : Observer<Resource<Any>> {

    override fun onChanged(it: Resource<Any>) {
        // Only success continues; other statuses leave the cached watch state unchanged.
        if (it.status != Status.SUCCESS) {
            return
        }
        OutlineSupport.postEvent(2, null, EventBus.getDefault())
        // Cache and chat-room state are reset to false before the toast and the fragment's
        // unfollow update.
        UserInfoCache.updateStatus(holder.fragment.getViewModel().getUserInfo().accountId, false)
        ChatRoomManager.updateMemberMute(
            holder.fragment.getViewModel().getUserInfo().userId,
            false
        )
        val fragment = holder.fragment
        fragment.showSucceedToast(fragment.getString(R.string.cancel_watching))
        holder.fragment.unfollow()
    }
}
