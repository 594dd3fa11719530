/*
 * Drives a ChatActivity's loading dialog from Resource status: LOADING shows it, ERROR hides it,
 * and SUCCESS hides it and also closes the activity.
 */
package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.ui.message.ChatActivity

class ChatActivityStateObserver(private val activity: ChatActivity) : Observer<Resource<*>> {
    override fun onChanged(t: Resource<*>) {
        when (t.status) {
            Status.SUCCESS -> {
                activity.dismissLoadingDialog()
                activity.finish()
            }
            Status.ERROR -> activity.dismissLoadingDialog()
            Status.LOADING -> activity.showLoadingDialog()
        }
    }
}
