/*
 * Opens the system app-details screen for this package only when some activity resolves the
 * intent, and sets needMicRestore on the activity even when nothing was started.
 */
package app.chatroom.ui

import android.content.Intent
import android.net.Uri
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class OpenAppSettingsAction(private val activity: ChatRoomActivity) : Function0<Unit> {
    override operator fun invoke() {
        val b = this.activity
        val localIntent = Intent()
        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        localIntent.data = Uri.fromParts("package", b.packageName, null)
        if (b.packageManager.queryIntentActivities(localIntent, 0).size != 0) {
            b.startActivity(localIntent)
        }
        activity.needMicRestore = true
    }
}
