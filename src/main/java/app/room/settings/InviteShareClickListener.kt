/*
 * Click handler for invite sharing in ShareDialogFragment. It reports the click to
 * AnalyticsReporter and to MobclickAgent under room_share_click with type "link". It then shows a
 * LoadingDialog and requests a Firebase Dynamic Links short link. Both listeners get the dialog.
 * The success listener also gets a CopyLinkHandler that holds the share text and a callback that
 * dismisses the fragment.
 */
package app.room.settings

import android.view.View
import app.common.util.AppLogger
import app.common.util.CopyLinkHandler
import app.common.util.ShareLinkBuilderAction
import app.common.util.ShortLinkFailureListener
import app.common.util.ShortLinkSuccessListener
import analytics.AnalyticsReporter
import app.room.widget.LoadingDialog
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.umeng.analytics.MobclickAgent

/**
 * Reports the share click, then builds a short link for the share text.
 */
class InviteShareClickListener(private val fragment: ShareDialogFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        AnalyticsReporter.logEvent2("invite")
        val context = view.context
        val type = "link"
        val eventParamMap = mapOf("type" to type)
        val eventId = "room_share_click"
        AppLogger.info("[report event] eventId $eventId params $eventParamMap")
        MobclickAgent.onEventObject(context, eventId, eventParamMap)

        // requireActivity throws if the fragment is not attached, so this must run while it is.
        val fragmentActivity = fragment.requireActivity()
        // shareTxt is lateinit, so it must be set before this click, or reading it throws.
        val shortLinkOp = CopyLinkHandler(
            fragment.viewModel.shareTxt, fragmentActivity, { fragment.dismiss() })
        val shareDialog = LoadingDialog(fragmentActivity)
        shareDialog.show()
        // The request is asynchronous, so this method returns with the dialog still showing;
        // closing it is up to the listeners.
        Firebase.dynamicLinks.shortLinkAsync(ShareLinkBuilderAction(1001))
            .addOnSuccessListener(
                ShortLinkSuccessListener(
                    shareDialog,
                    shortLinkOp,
                    fragmentActivity
                )
            )
            .addOnFailureListener(ShortLinkFailureListener(shareDialog, fragmentActivity))
    }
}
