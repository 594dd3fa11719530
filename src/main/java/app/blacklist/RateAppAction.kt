/*
 * Sends the user to this app's Play Store listing. It tries the Play Store app first, then falls
 * back to the web listing, and shows a toast when neither resolves. Closing the activity first is
 * optional.
 */
package app.blacklist

import android.content.Intent
import android.net.Uri
import com.netease.gamechat.R
import com.netease.gamechat.ui.setting.SettingActivity
import app.util.text.StringHelper

class RateAppAction(val activity: SettingActivity, val finishFirst: Boolean) :
    Function0<Unit> {
    override fun invoke() {
        // finish() only schedules the close, so this activity can still start the intents below.
        if (finishFirst) {
            activity.finish()
        }
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse(
                StringHelper.toBuilder("market://details?id=").append(
                    activity.packageName
                ).toString()
            )
        )
        // Limiting the intent to the Play Store package makes the query below empty when that app
        // is not installed.
        intent.setPackage("com.android.vending")
        if (activity.packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            val browserIntent = Intent(
                "android.intent.action.VIEW",
                Uri.parse(
                    StringHelper.toBuilder("https://play.google.com/store/apps/details?id=").append(
                        activity.packageName
                    ).toString()
                )
            )
            val res = activity.packageManager.queryIntentActivities(browserIntent, 0)
            if (res.isEmpty()) {
                activity.showInfoToast(activity.getString(R.string.not_install_gp))
            } else {
                // NEW_TASK opens the listing in its own task instead of this activity's.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(browserIntent)
            }
            return
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            return
        }
    }
}
