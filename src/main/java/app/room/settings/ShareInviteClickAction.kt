/*
 * Shares a room invite from the share dialog: the click is counted in two analytics services, and
 * a loading dialog then covers the asynchronous short-link request until one of its listeners
 * answers.
 */
package app.room.settings

import android.view.View
import analytics.AnalyticsReporter
import app.common.util.AppLogger
import app.common.util.ShareLinkBuilderAction
import app.common.util.ShortLinkFailureListener
import app.common.util.ShortLinkSuccessListener
import app.common.util.TwitterShareHandler
import app.room.widget.LoadingDialog
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.umeng.analytics.MobclickAgent

/**
 * Twitter share: reports the click, builds a short link, then hands the share text and link to
 * Twitter; the dialog closes once Twitter opens.
 */
class ShareInviteClickAction(private val fragment: ShareDialogFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        AnalyticsReporter.logEvent2("invite")
        // The same params map goes into both the log line and the Umeng event, so the two always
        // match.
        val params = mapOf("type" to "twitter")
        AppLogger.info("[report event] eventId room_share_click params $params")
        MobclickAgent.onEventObject(view.context, "room_share_click", params)

        // requireActivity throws if the fragment is no longer attached, so this must run while the
        // dialog is still attached.
        val activity = fragment.requireActivity()
        val shareTwitterAction = TwitterShareHandler(activity, fragment.viewModel.shareTxt) { fragment.dismiss() }
        val loadingDialog = LoadingDialog(activity)
        loadingDialog.show()
        // invoke returns as soon as the request starts. Only the success listener gets the Twitter
        // handler, so a failed request never reaches the dismiss callback.
        Firebase.dynamicLinks.shortLinkAsync(ShareLinkBuilderAction(1001))
            .addOnSuccessListener(ShortLinkSuccessListener(loadingDialog, shareTwitterAction, activity))
            .addOnFailureListener(ShortLinkFailureListener(loadingDialog, activity))
    }
}
