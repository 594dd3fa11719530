/*
 * Handles the share click. It logs an invite event to two analytics services, shows a loading
 * dialog, then requests a Firebase Dynamic Links short link asynchronously. The success listener
 * gets the dialog and a Line share action built on the view model's shareTxt, and the failure
 * listener gets the dialog, so those listeners handle each outcome.
 */
package app.room.settings

import android.view.View
import analytics.AnalyticsReporter
import app.common.util.AppLogger
import app.common.util.LineShareAction
import app.common.util.ShareLinkBuilderAction
import app.common.util.ShortLinkFailureListener
import app.common.util.ShortLinkSuccessListener
import app.room.widget.LoadingDialog
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.umeng.analytics.MobclickAgent

class ShareClickListener(val hostFragment: ShareDialogFragment) : (View) -> Unit {
    override fun invoke(view: View) {

        AnalyticsReporter.logEvent2("invite")
        //umeng events
        val context = view.context
        val params = mapOf("type" to "line")
        AppLogger.info("[report event] eventId room_share_click params $params")
        MobclickAgent.onEventObject(context, "room_share_click", params)


        // requireActivity throws if the host fragment is no longer attached when the click
        // arrives.
        val activity = hostFragment.requireActivity()
        val link = hostFragment.viewModel.shareTxt
        val shareLineAction = LineShareAction(activity, link, DismissDialogAction(this))
        val loadingDialog = LoadingDialog(activity)
        loadingDialog.show()
        //line share

        Firebase.dynamicLinks
                .shortLinkAsync(ShareLinkBuilderAction(1001))

                .addOnSuccessListener(ShortLinkSuccessListener(loadingDialog, shareLineAction, activity))

                .addOnFailureListener(ShortLinkFailureListener(loadingDialog, activity))
    }
}
