/*
 * Acts as a callback taking a short link: it copies the text and the link, separated by a newline,
 * through ClipboardHelper and then runs the optional callback.
 */
package app.common.util

import android.app.Activity
import android.net.Uri
import com.netease.gamechat.R

class CopyLinkHandler(private val text: String, private val activity: Activity, private val callback: (() -> Unit)?) : ((Uri) -> Unit) {

    override fun invoke(shortLink: Uri) {
        val textToCopy = "$text\n$shortLink"
        ClipboardHelper.copyToClipboard(activity, textToCopy, activity.getString(R.string.copied))
        callback?.invoke()
    }
}
