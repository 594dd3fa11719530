/*
 * Handles a failed short-link request: dismisses the loading dialog, shows the share-link failure
 * toast when the activity is a ChatRoomBaseActivity, and logs the exception message.
 */
package app.common.util

import android.app.Activity
import app.base.ChatRoomBaseActivity
import app.room.widget.LoadingDialog
import com.google.android.gms.tasks.OnFailureListener
import com.netease.gamechat.R

class ShortLinkFailureListener(
    private val loadingDialog: LoadingDialog,
    private val activity: Activity
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        loadingDialog.dismiss()
        (activity as? ChatRoomBaseActivity)?.showFailToast(activity.getString(R.string.generate_share_link_fail))
        AppLogger.debug("shorten long link fail : " + e.message)
    }

}
