package app.bind.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.chatroom.ui.ChatRoomManager
import app.model.Resource
import app.model.Status
import app.support.OutlineSupport
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import org.greenrobot.eventbus.EventBus

class FollowSuccessObserver(
    private val holder: FollowAction
) : Observer<Resource<Any>> {

    override fun onChanged(it: Resource<Any>) {
        // Loading and error updates are ignored; the steps below run only after a successful
        // follow.
        if (it.status != Status.SUCCESS) {
            return
        }
        OutlineSupport.postEvent(2, null, EventBus.getDefault())
        val fragment = holder.fragment
        fragment.showSucceedToast(fragment.getString(R.string.follow_success))
        val v: FrameLayout = holder.fragment.findView(R.id.flWatch) as QMUIRoundFrameLayout
        // The flWatch button is hidden once the follow succeeds.
        v.visibility = View.GONE
        UserInfoCache.updateStatus(holder.fragment.getViewModel().getUserInfo().accountId)
        // Passes true here; CancelWatchObserver passes false for the same userId.
        ChatRoomManager.updateMemberMute(
            holder.fragment.getViewModel().getUserInfo().userId,
            true
        )
    }
}
