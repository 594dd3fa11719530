/*
 * Finishes a report submission. The loading dialog is dismissed for every status. Success sets
 * RESULT_OK, shows the commit-report toast and finishes the activity. An error shows the resource
 * message, or an empty string. Any other status only dismisses the dialog.
 */
package app.bind.adapter

import android.app.Activity
import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R

class ReportSubmitObserver(
    private val host: ReportSubmitClickHandler
) : Observer<Resource<Any>> {
    override fun onChanged(resource: Resource<Any>) {
        host.activity.dismissLoadingDialog()
        when (resource.status) {
            Status.SUCCESS -> {
                // Only a reported room (selectedIndex 2) is closed and left before the activity
                // finishes.
                if (host.activity.mViewModel.selectedIndex == 2) {
                    // The room is closed before setResult and finish, while the activity is still
                    // running.
                    host.activity.closeChatRoom(null)
                }
                // The result code is set before finish so that the calling screen receives
                // RESULT_OK.
                host.activity.setResult(Activity.RESULT_OK)
                val activity = host.activity
                activity.showToast(activity.getString(R.string.commit_report_hint))
                host.activity.finish()
            }
            Status.ERROR -> {
                host.activity.showToast(resource.message ?: "")
            }
            else -> {
            }
        }
    }
}
