/*
 * Handles a follow result: every update closes the loading dialog, and only a success posts an
 * event, refreshes the cached info of each listed member and closes the teammates dialog.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.util.text.StringHelper
import app.model.Resource
import app.model.Status
import app.jalnolia.UserInfoCache
import app.room.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus

class FollowTeammatesObserver(val dialog: FollowTeammatesDialog, val dialogLoading: LoadingDialog): Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) {
        // This runs before the status check, so an error also clears the spinner but leaves the
        // teammates dialog open.
        dialogLoading.dismiss()
        if (resource.status == Status.SUCCESS) {
            StringHelper.postEvent(2, null, EventBus.getDefault())
            for (info in dialog.mViewModel.memberInfoList) {
                UserInfoCache.scheduleRefresh(info.pigeonId)
            }
            dialog.dismiss()
        }
    }
}
