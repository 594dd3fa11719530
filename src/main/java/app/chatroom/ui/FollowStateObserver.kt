/*
 * Reacts to the Resource result of a follow request. On success it posts event 2 on the default
 * EventBus, updates cached state for the card's user and hides the follow button. On error it
 * shows the message as a toast.
 */
package app.chatroom.ui

import android.view.View
import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import app.util.text.StringHelper
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.greenrobot.eventbus.EventBus

class FollowStateObserver<T>(private val owner: FollowClickListener) : Observer<T> {
    override fun onChanged(it: T?) {
        // The cast throws if a value that is not a Resource arrives.
        val res = it as Resource<*>
        when (res.status) {
            Status.SUCCESS -> {
                StringHelper.postEvent(2, null, EventBus.getDefault())
                val user = owner.fragment.viewModel.userInfo

                UserInfoCache.updateStatus(user.accId)
                ChatRoomManager.updateMemberMute(user.id, true)

                owner.fragment.requireView().findViewById<QMUIRoundButton>(R.id.btnFollow).visibility =
                    View.GONE
            }
            Status.ERROR -> {
                res.message?.let { it1 -> owner.fragment.showFailToast(it1) }
            }
            else -> {
            }
        }
    }
}
