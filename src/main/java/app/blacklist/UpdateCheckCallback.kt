package app.blacklist

import android.view.View
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UpdateVersionInfo
import com.netease.gamechat.ui.setting.SettingActivity

class UpdateCheckCallback(val owner: UpdateCheckObserver) : Function1<UpdateVersionInfo, Unit> {
    override fun invoke(updateVersionInfo: UpdateVersionInfo) {
        // Stored on the settings view model whether or not it is newer.
        val updatedInfoObject = updateVersionInfo.version.android
        SettingActivity.getViewModel(owner.activity).versionInfo = updatedInfoObject
        // Show the new-version hint when the reported version is newer than "1.0.4"
        if (ApiService.compareVersion("1.0.4", updatedInfoObject.latest) < 0) {
            // When the reported version is not newer, the red dot and warning text are left as
            // they were.
            owner.activity.findViewById<View>(R.id.viewRedDot).visibility = View.VISIBLE
            owner.activity.findViewById<TextView>(R.id.tvWarningTxt)
                .setText(owner.activity.getString(R.string.new_version_available))
        }
    }
}
