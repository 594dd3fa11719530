/*
 * Handles a finished short-link request by dismissing the loading dialog, then passing the short
 * link to the callback, or showing a failure toast and logging when Firebase returned no link. The
 * dialog is dismissed on both paths before the callback runs.
 */
package app.common.util

import android.app.Activity
import android.net.Uri
import app.base.ChatRoomBaseActivity
import app.room.widget.LoadingDialog
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.netease.gamechat.R

class ShortLinkSuccessListener(
    private val loadingDialog: LoadingDialog,
    private val callback: (Uri) -> Unit,
    private val activity: Activity
) : OnSuccessListener<ShortDynamicLink> {
    override fun onSuccess(shortDynamicLink: ShortDynamicLink) {
        val link = shortDynamicLink.shortLink
        loadingDialog.dismiss()
        if (link != null) {
            callback(link)
        } else {
            (activity as? ChatRoomBaseActivity)?.showFailToast(activity.getString(R.string.generate_share_link_fail))
            AppLogger.debug("short link == null")
        }
    }

}
