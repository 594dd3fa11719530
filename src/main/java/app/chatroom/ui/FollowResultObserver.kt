package app.chatroom.ui

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.im.model.MemberInfo
import app.model.Resource
import app.model.Status
import app.room.widget.LoadingDialog
import app.jalnolia.UserInfoCache
import app.common.util.CommonEvent
import org.greenrobot.eventbus.EventBus

class FollowResultObserver<T>(
    private val dialog: FollowTeammatesDialog,
    private val loadingDialog: LoadingDialog,
    private val member: MemberInfo,
    private val position: Int
) :
    Observer<T> {
    /**
     * The loading dialog closes on every emission, failures included. Only SUCCESS posts the
     * refresh event, updates the cache and redraws the row; ERROR frees the row for another tap.
     */
    override fun onChanged(value: T?) {
        val result = value as Resource<*>
        loadingDialog.dismiss()
        if (result.status == Status.SUCCESS) {
            EventBus
                .getDefault().post(CommonEvent(2, null))
            UserInfoCache.updateStatus(member.pigeonId)
            // The row already sits in dataList from the tap, so the redraw shows the finished
            // icon.
            dialog.requireView().findViewById<RecyclerView>(R.id.rvUsers).adapter?.notifyItemChanged(position)
        } else if (result.status == Status.ERROR) {
            // The tap is undone, so the row can be followed again.
            (dialog.requireView().findViewById<RecyclerView>(R.id.rvUsers).adapter as? FollowTeammatesDialog.MemberAdapter)
                ?.dataList?.remove(position)
        }
    }
}
