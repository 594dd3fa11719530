/*
 * When the switch turns on, opens the system notification settings page for this app, but only if
 * some activity can handle it; turning it off does nothing.
 */
package app.blacklist

import android.content.Intent
import android.os.Build
import android.widget.CompoundButton
import com.netease.gamechat.ui.setting.SettingActivity
import java.util.Objects

class NotificationToggleListener(val activity: SettingActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val viewModel = SettingActivity.getViewModel(activity)
            // Throws NullPointerException when no view model is available; the value is otherwise
            // unused here.
            Objects.requireNonNull(viewModel)
            val intent = Intent()
            // API 26 and above take the package extra; older releases get the package and uid
            // extras instead.
            if (Build.VERSION.SDK_INT > 25) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
            }
            val info =
                activity.packageManager.queryIntentActivities(intent, 0)
            // Skipping startActivity when nothing resolves avoids ActivityNotFoundException.
            if (info.size != 0) {
                activity.startActivity(intent)
            }
        }
    }
}
