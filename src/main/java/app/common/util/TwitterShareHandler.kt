package app.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import app.base.ChatRoomBaseActivity
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService

/**
 * Share action run with a generated short link: tweets the text plus link through the Twitter app,
 * or shows a toast when that app is absent.
 */
class TwitterShareHandler(
    private val activity: Activity,
    private val text: String,
    private val callback: (() -> Unit)?,
) : ((Uri) -> Unit) {

    /**
     * Detects the app by package lookup: getApplicationInfo throws NameNotFoundException when the
     * package is not installed.
     */
    private fun isTwitterInstalled(): Boolean {
        val packageManager: PackageManager = activity.packageManager
        return try {
            packageManager.getApplicationInfo("com.twitter.android", 0)
            true // twitter App is installed,
        } catch (e: PackageManager.NameNotFoundException) {
            false // twitter App is not installed.
        }
    }

    override fun invoke(shortLink: Uri) {
        val text = "$text\n$shortLink"
        if (isTwitterInstalled()) {
            val internalShareIntent = buildInternalShareIntent(activity, text)

            // Prefers Twitter's own ACTION_SEND activity and falls back to the web tweet intent
            // when none matches.
            val intent: Intent? = when {
                internalShareIntent != null -> internalShareIntent
                else -> buildWebShareIntent(text)
            }
            activity.startActivity(intent)
            // callback runs only after a share screen was started, never in the not-installed
            // branch.
            callback?.invoke()
        } else {
            (activity as? ChatRoomBaseActivity)?.showInformToast(activity.getString(R.string.not_install_twitter))
        }
    }

    private fun buildInternalShareIntent(c: Context, text: String): Intent? {
        val intent = Intent(Intent.ACTION_SEND)
        val emailBody = StringBuilder()
        if (!TextUtils.isEmpty(text)) {
            emailBody.append(text)
        }
        intent.putExtra(Intent.EXTRA_TEXT, emailBody.toString())
        intent.type = "text/plain"

        val activities = c.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // Takes the first match in query order whose package starts with the Twitter package name.
        return activities.firstOrNull {
            it.activityInfo.packageName.startsWith("com.twitter.android")
        }?.run {
            intent.setClassName(this.activityInfo.packageName, this.activityInfo.name)
            intent
        }
    }

    /**
     * The link is already inside text, so the url parameter is sent empty.
     */
    private fun buildWebShareIntent(text: String): Intent =
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(
                String.format(
                    "https://twitter.com/intent/tweet?text=%s&url=%s",
                    ApiService.urlEncode(text),
                    ApiService.urlEncode("")
                )
            )
        )
}
