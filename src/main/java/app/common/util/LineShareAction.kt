/*
 * Receives a shortened share link and, when the app with the checked package is installed, opens
 * its text-share link carrying the share text and the link joined by a newline, then runs onDone.
 * Its (Uri) -> Unit shape matches the callback taken by ShortLinkSuccessListener.
 */
package app.common.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.base.ChatRoomBaseActivity
import com.netease.gamechat.R

class LineShareAction(
    private val activity: Activity,
    private val shareText: String,
    private val onDone: (() -> Unit)?
) : Function1<Uri, Unit> {
    override fun invoke(shortLink: Uri) {
        var isInstalledCheckSuccess = false
        try {
            activity.packageManager.getApplicationInfo("jp.naver.line.android", 0)
            isInstalledCheckSuccess = true
        } catch (e: PackageManager.NameNotFoundException) {
            // not installed
            isInstalledCheckSuccess = false
        }

        // When the app is missing, onDone is not run, and a toast appears only if the activity is
        // a ChatRoomBaseActivity.
        if (isInstalledCheckSuccess) {
            // Uri.encode percent-encodes the whole message, so the newline and reserved characters
            // survive in the query.
            val lineUri = "https://line.me/R/msg/text/?" + Uri.encode("$shareText\n$shortLink")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(lineUri)
            activity.startActivity(intent)
            onDone?.invoke()
        } else {
            (activity as? ChatRoomBaseActivity)?.showInfoToast(activity.getString(R.string.not_install_line))
        }
    }
}
