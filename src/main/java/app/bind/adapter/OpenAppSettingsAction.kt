/*
 * Opens the system app-details settings screen for this app's package from the photo preview
 * activity. A failure toast is shown and the activity is finished when no activity matches that
 * intent.
 */
package app.bind.adapter

import android.content.Intent
import android.net.Uri
import com.netease.gamechat.ui.my.PhotoPreviewActivity

/**
 * 跳转设置页授权
 */
class OpenAppSettingsAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            val intent = Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:$packageName")
            )
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // With `NEW_TASK` the settings screen starts in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            val info = packageManager.queryIntentActivities(intent, 0)
            if (info.size == 0) {
                activity.showFailToast("open setting page fail")
                finish()
            }
        }
    }
}
